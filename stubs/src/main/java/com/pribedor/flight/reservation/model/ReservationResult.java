// Stand-in for the flight reservation service API (not available here): result wrapper of reservation calls.
package com.pribedor.flight.reservation.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReservationResult<T> implements Serializable {
    private boolean success;
    private String resultCodeMsg;
    private T businessObject;

    public static <T> ReservationResult<T> success(T businessObject) {
        return new ReservationResult<>(true, "success", businessObject);
    }

    public static <T> ReservationResult<T> error(String msg) {
        return new ReservationResult<>(false, msg, null);
    }
}
