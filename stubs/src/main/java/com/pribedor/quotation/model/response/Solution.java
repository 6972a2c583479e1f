// Stand-in for the quotation system (not available here): a searched solution: journeys and the offers that sell them.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Solution implements Serializable {
    private String solutionId;
    private String supplierCode;
    private String currency;
    private List<Journey> journeys;
    private List<Offer> offers;
}
