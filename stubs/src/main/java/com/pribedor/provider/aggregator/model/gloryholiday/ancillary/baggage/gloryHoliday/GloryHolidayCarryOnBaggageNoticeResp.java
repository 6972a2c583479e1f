// Stand-in for the provider aggregator (not available here): carry-on baggage policies changed in a window.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class GloryHolidayCarryOnBaggageNoticeResp implements Serializable {
    private int status;
    private String msg;
    private String traceId;
    private List<CarryOnBaggageBagPolicy> dataList;
}
