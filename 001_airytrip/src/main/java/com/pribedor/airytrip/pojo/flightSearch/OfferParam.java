/*
 * Holds one flight-search offer: its id, cost as text, type, mark-up, cost breakdown, baggage
 * list, a string-to-string type map and fare rules, with Lombok generating accessors, a builder
 * and both constructors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class OfferParam extends BaseModel {
    private String offerId;

    private String cost;

    private String offerType;

    private MarkUp markUp;

    private CostDetail costDetail;

    private List<Baggage> baggages;

    private Map<String, String> offerTypes;

    private List<FareRule> fareRules;
}
