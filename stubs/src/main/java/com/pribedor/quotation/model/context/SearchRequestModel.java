// Stand-in for the quotation system (not available here): what the quotation recorded for a search: supplier data and added prices per offer id.
package com.pribedor.quotation.model.context;

import com.pribedor.quotation.model.context.enums.PolicyType;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.OfferSupplier;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class SearchRequestModel implements Serializable {
    private Map<String, OfferSupplier> offerSupplierMap;
    private Map<String, Map<PolicyType, List<OfferPricePolicyDetail>>> offerPolicyAddDetailMap;
    private PolicyContext policyContext;
}
