// Stand-in for the provider aggregator (not available here): a GloryHoliday baggage policy (checked baggage).
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BagPolicy implements Serializable {
    private String id;
    private String displayNumber;
    private boolean archived;
    private boolean enabled;
    private String createdAt;
    private String carrier;
    private String cabin;
    private String unit;
    private String originCurrency;
    private DepArrRestrict depRestrict;
    private DepArrRestrict arrRestrict;
    private DepArrRestrict transRestrict;
    private TimeConstraint travelDate;
    private TimeConstraint saleDate;
    private List<BaggagePriceInfo> prices;
    private BaggageSize baggageSize;
}
