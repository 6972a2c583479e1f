/*
 * Filter policy as sent and shown. It names a site, suppliers, carrier, route and stage, with
 * sample time and threshold values and a list of pass-rate and sale-time thresholds. Its time
 * window appears twice, as strings and as LocalDateTime, and filterPolicyLogParams carries its
 * change history.
 */
package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

/**
 * startTimeStr and endTimeStr are yyyy-MM-dd HH:mm:ss; status 0 suspended, 1 saved, 2 overdue.
 */
@Data
public class FilterPolicyParam implements Serializable {
    private String filterId;
    private String site;
    private List<String> suppliers;
    private Integer rangeValue;
    private String carrier;
    private String route;
    private String stage;
    private Integer sampleTime;
    private Integer sampleThresholdValue;
    private List<ThresholdPassRateAndSaleTime> thresholdPassRateAndSaleTimes;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Parsed counterparts of startTimeStr and endTimeStr; both pairs describe the same window.
     */
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Integer status;
    /**
     * Audit times are strings here, unlike the LocalDateTime start and end.
     */
    private String createTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
    private List<FilterPolicyLogParam> filterPolicyLogParams;
}
