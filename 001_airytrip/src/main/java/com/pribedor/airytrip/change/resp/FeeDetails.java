/*
 * Groups change fee details by flight, baggage, and check-in and seat products.
 */
package com.pribedor.airytrip.change.resp;

import java.util.List;

import lombok.Data;

@Data
public class FeeDetails {

    private List<FeeFlightProductDetails> flight;
    private List<FeeAncillaryProductDetails> baggage;
    private List<FeeAncillaryProductDetails> checkInAndSeat;
}
