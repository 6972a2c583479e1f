// Stand-in for the provider aggregator (not available here): included and excluded codes of a departure, arrival or transfer restriction.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class DepArrRestrict implements Serializable {
    private List<DepArrInfo> includeCodes;
    private List<DepArrInfo> excludeCodes;
}
