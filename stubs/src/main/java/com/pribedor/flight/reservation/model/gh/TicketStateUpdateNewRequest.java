// Stand-in for the flight reservation service API (not available here): ticket state update of a supplier order.
package com.pribedor.flight.reservation.model.gh;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TicketStateUpdateNewRequest implements Serializable {
    private String orderNo;
    private String referenceOrderNo;
    private OrderStatus state;
    private List<TicketNewNumber> ticketNumbers;
    private String source;
    private String operateUser;
}
