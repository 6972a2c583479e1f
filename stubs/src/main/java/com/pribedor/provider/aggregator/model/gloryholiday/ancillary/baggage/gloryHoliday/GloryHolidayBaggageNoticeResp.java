// Stand-in for the provider aggregator (not available here): checked baggage policies changed in a window.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class GloryHolidayBaggageNoticeResp implements Serializable {
    private int status;
    private String msg;
    private String traceId;
    private List<BagPolicy> dataList;
}
