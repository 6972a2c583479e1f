// Stand-in for the flight reservation service API (not available here): ticket number of one segment.
package com.pribedor.flight.reservation.model.gh;

import lombok.Data;

import java.io.Serializable;

@Data
public class TicketNumberInfo implements Serializable {
    private String depAirport;
    private String arrAirport;
    private String airlineCode;
    private String ticketNumber;
    private String pnr;
}
