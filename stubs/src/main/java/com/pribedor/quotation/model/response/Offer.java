// Stand-in for the quotation system (not available here): a priced offer of a solution.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Offer implements Serializable {
    private String offerId;
    private String offerType;
    private List<Price> prices;
    private List<ServiceRef> serviceRefs;
    private List<Penalties> penalties;
}
