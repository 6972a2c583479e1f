// Stand-in for the provider aggregator (not available here): asks for the baggage policies changed in a time window.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;

@Data
public class GloryHolidayBaggageNoticeReq implements Serializable {
    private String startTime;
    private String endTime;
}
