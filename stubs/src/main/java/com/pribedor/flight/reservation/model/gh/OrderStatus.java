// Stand-in for the flight reservation service API (not available here): ticket state of a supplier order.
package com.pribedor.flight.reservation.model.gh;

public enum OrderStatus {
    TICKETED
}
