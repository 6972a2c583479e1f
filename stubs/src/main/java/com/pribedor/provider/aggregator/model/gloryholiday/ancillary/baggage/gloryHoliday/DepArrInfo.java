// Stand-in for the provider aggregator (not available here): one country or airport code of a restriction.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;

@Data
public class DepArrInfo implements Serializable {
    private String code;
}
