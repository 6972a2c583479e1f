/*
 * Declares two lookups of an order's baggage items by order number: one returns customer-facing
 * view objects, the other merchant-side view objects.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryBaggageInfoVO;
import com.pribedor.airytrip.vo.ancillary.baggage.merchant.AncillaryMerchantBaggageInfoVO;

import java.util.List;

public interface AncillaryBaggageService {

    /**
     * 获取订单行李信息
     */
    List<AncillaryBaggageInfoVO> getAncillaryBaggageInfo(String orderNo);

    /**
     * 获取订单行李信息（商户端）
     */
    List<AncillaryMerchantBaggageInfoVO> getAncillaryMerchantBaggageInfo(String orderNo);
}
