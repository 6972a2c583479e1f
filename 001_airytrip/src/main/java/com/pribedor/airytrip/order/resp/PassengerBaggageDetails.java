/*
 * Baggage allowance of one passenger type, split by segment.
 */
package com.pribedor.airytrip.order.resp;

import java.util.List;
import lombok.Data;

@Data
public class PassengerBaggageDetails {
    private String passengerType;
    private List<SegmentBaggageInfo> info;
}
