// Stand-in for the flight reservation service API (not available here): fulfilment of a Gordian seat trip.
package com.pribedor.flight.reservation.model.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class GordianOrderFulfillReq implements Serializable {
    private String orderNo;
    private String tripId;
}
