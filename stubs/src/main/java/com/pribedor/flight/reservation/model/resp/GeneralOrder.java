// Stand-in for the flight reservation service API (not available here): general order as the booking system holds it.
package com.pribedor.flight.reservation.model.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeneralOrder implements Serializable {
    private String traceId;
}
