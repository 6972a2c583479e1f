/*
 * Declares insurance lookups that take an order number and return customer-side or merchant-side
 * view objects. It also declares two string-returning calls, one keyed by an ancillary number and
 * one by an order number.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.vo.ancillary.insurance.AncillaryInsuranceInfoVO;
import com.pribedor.airytrip.vo.ancillary.insurance.merchant.AncillaryMerchantInsuranceInfoVO;

import java.util.List;

public interface AncillaryInsuranceService {

    /**
     * 获取订单保险信息
     */
    List<AncillaryInsuranceInfoVO> getAncillaryInsuranceInfo(String orderNo);

    /**
     * 获取订单保险信息（商户端）
     */
    List<AncillaryMerchantInsuranceInfoVO> getAncillaryMerchantInsuranceInfo(String orderNo);

    String koalaClaimContract(String ancillaryNo);

    String tripAddCancelOrder(String orderNo);
}
