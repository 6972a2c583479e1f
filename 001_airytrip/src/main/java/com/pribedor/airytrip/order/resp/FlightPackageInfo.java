/*
 * A flight package type with its detail lines as plain strings.
 */
package com.pribedor.airytrip.order.resp;

import java.util.List;
import lombok.Data;

@Data
public class FlightPackageInfo {
    private String type;
    private List<String> packageDetails;
}
