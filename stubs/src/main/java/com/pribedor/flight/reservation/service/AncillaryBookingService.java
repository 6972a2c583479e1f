// Stand-in for the flight reservation service API (not available here): Dubbo ancillary booking service.
package com.pribedor.flight.reservation.service;

import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.req.GordianOrderFulfillReq;
import com.pribedor.flight.reservation.model.req.SwitchMerchantOrderStatusReq;

public interface AncillaryBookingService {
    ReservationResult<Boolean> gordianFulfill(GordianOrderFulfillReq req);

    ReservationResult<Boolean> updateGordianSeat(String supplierOrder, String tripId);

    ReservationResult<Boolean> switchMerchantOrderStatus(SwitchMerchantOrderStatusReq req);

    ReservationResult<String> koalaClaimContract(String orderNo);

    ReservationResult<String> tripAddCancelOrder(String orderNo);
}
