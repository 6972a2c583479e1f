// Stand-in for the provider aggregator (not available here): a date range (begin, end as yyyy-MM-dd).
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;

@Data
public class RangeTime implements Serializable {
    private String begin;
    private String end;
}
