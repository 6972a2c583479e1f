// Stand-in for the flight reservation service API (not available here): Dubbo package booking service.
package com.pribedor.flight.reservation.service;

import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.gh.TicketStateUpdateNewRequest;
import com.pribedor.flight.reservation.model.resp.GeneralOrder;

public interface PackageBookingService {
    ReservationResult<Boolean> ghTicketInfoCallback(TicketStateUpdateNewRequest req);

    ReservationResult<GeneralOrder> getGeneralOrder(String orderNo);
}
