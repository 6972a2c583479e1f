// Stand-in for the flight reservation service API (not available here): ticket numbers of one passenger.
package com.pribedor.flight.reservation.model.gh;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TicketNewNumber implements Serializable {
    private String passenger;
    private String cardNum;
    private String birthday;
    private List<TicketNumberInfo> ticketNumbers;
}
