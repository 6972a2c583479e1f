// Stand-in for the quotation system (not available here): an included service such as a baggage allowance (also stored as JSON on order segments).
package com.pribedor.quotation.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pribedor.manager.model.data.PassengerType;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Services implements Serializable {
    private String serviceId;
    private String serviceType;
    private String serviceCategory;
    private BigDecimal servicePrice;
    private PassengerType passengerType;
    private Specification specification;
}
