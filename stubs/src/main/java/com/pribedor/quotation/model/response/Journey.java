// Stand-in for the quotation system (not available here): one journey of a solution.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class Journey implements Serializable {
    private String journeyType;
    private String flightId;
}
