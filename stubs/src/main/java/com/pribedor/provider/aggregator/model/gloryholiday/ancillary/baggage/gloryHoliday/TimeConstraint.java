// Stand-in for the provider aggregator (not available here): the date ranges a policy applies to.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TimeConstraint implements Serializable {
    private List<RangeTime> includeDates;
}
