// Stand-in for the provider aggregator (not available here): baggage dimensions.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaggageSize implements Serializable {
    private Integer length;
    private Integer width;
    private Integer height;
}
