/*
 * Mutable Lombok holder for one solution, grouping its flights, offer ids, offer details,
 * currency, price and profit as strings; only the default constructor exists.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;

import java.util.List;

@Data
public class SolutionParam extends BaseModel {
    private String solutionId;
    private List<FlightParam> flightParams;
    private List<String> offerIds;
    private String currency;
    private String currencyCode;
    private String price;
    private String profit;
    private List<OfferParam> offerParams;

}
