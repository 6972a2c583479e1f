// Stand-in for the quotation system (not available here): links an offer to a service for one segment and passenger type.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class ServiceRef implements Serializable {
    private String serviceId;
    private String segmentId;
    private String passengerType;
}
