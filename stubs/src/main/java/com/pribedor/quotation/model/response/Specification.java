// Stand-in for the quotation system (not available here): baggage allowance of a service (pieces, weight, counting type).
package com.pribedor.quotation.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

import java.io.Serializable;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Specification implements Serializable {
    private String baggageType;
    private Integer baggagePiece;
    private String baggageWeight;
}
