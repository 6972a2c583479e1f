/*
 * Declares two lookups of an order's extra-service items by order number: one returns
 * customer-facing view objects, the other merchant-side view objects.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.vo.ancillary.extra.AncillaryExtraInfoVO;
import com.pribedor.airytrip.vo.ancillary.extra.merchant.AncillaryMerchantExtraInfoVO;

import java.util.List;

public interface AncillaryExtraService {

    /**
     * 获取订单附加服务
     */
    List<AncillaryExtraInfoVO> getAncillaryExtraInfo(String orderNo);

    /**
     * 获取订单附加服务（商户端）
     */
    List<AncillaryMerchantExtraInfoVO> getAncillaryMerchantExtraInfo(String orderNo);
}
