// Stand-in for the quotation system (not available here): one searched flight (routing and its segment ids).
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Flight implements Serializable {
    private String flightId;
    private Routing routing;
    private List<String> segmentRefs;
}
