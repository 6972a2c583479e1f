/*
 * Declares check-in seat operations. Two lookups take an order number and return the order's
 * check-in seat views, customer-side and merchant-side. The remaining calls work with an external
 * aggregator provider: they fulfil a trip against a payment number, change the seat number on an
 * ancillary item, fetch trip details, get a search id from an open id, and switch a merchant
 * order's status.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.checkin.req.SwitchMerchantOrderStatusReq;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.AncillaryCheckInSeatInfoVO;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.merchant.AncillaryMerchantCheckInSeatInfoVO;
import com.pribedor.provider.aggregator.model.gordian.response.GordianGetTripResponse;

import java.util.List;

public interface AncillaryCheckInSeatService {

    /**
     * 获取订单Check in seat信息
     */
    List<AncillaryCheckInSeatInfoVO> getAncillaryInsuranceInfo(String orderNo);

    /**
     * 获取订单Check in seat信息（商户端）
     */
    List<AncillaryMerchantCheckInSeatInfoVO> getAncillaryMerchantInsuranceInfo(String orderNo);

    boolean gordianFulfill(String tripId, String payNo);

    boolean updateGordianSeat (String ancillaryNo, String seatNumber);

    GordianGetTripResponse getGordianTripDetails(String tripId);

    String getGordianGetSearchId(String openId);

    Boolean switchMerchantOrderStatus(SwitchMerchantOrderStatusReq switchMerchantOrderStatusReq);
}
