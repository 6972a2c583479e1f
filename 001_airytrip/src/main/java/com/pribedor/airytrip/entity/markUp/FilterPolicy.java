/*
 * Maps one row of filter_policy: a rule keyed by filterId for a site, carrier, route and stage.
 * Each row holds sample settings, a JSON list of pass-rate and sale-time thresholds, and a start
 * and end time. status takes the three values listed on the class. The JSON columns are plain
 * Strings, so callers parse them.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * supplier and thresholdPassRateAndSaleTime hold JSON arrays; status 0 suspended, 1 saved, 2 overdue.
 */
@Data
@TableName("filter_policy")
public class FilterPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String filterId;
    private String site;
    private String supplier;
    private Integer rangeValue;
    private String carrier;
    private String route;
    private String stage;
    private Integer sampleTime;
    private Integer sampleThresholdValue;
    private String thresholdPassRateAndSaleTime;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Integer status;
    /**
     * The audit times are Strings while the active window uses LocalDateTime, so only startTime
     * and endTime are typed dates.
     */
    private String createTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
}
