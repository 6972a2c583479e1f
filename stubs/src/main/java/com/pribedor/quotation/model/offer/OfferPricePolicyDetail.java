// Stand-in for the quotation system (not available here): one price added to an offer by a policy, per passenger type.
package com.pribedor.quotation.model.offer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class OfferPricePolicyDetail implements Serializable {
    private String passengerType;
    private String policyDetail;
    private BigDecimal addPrice;
    private String currency;
}
