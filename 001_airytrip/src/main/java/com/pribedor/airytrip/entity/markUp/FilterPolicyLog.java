/*
 * Maps one row of filter_policy_log, repeating every FilterPolicy column and adding logId and
 * operaStatus. Unlike the other log tables here, it keeps its own database-assigned id as the key
 * and holds logId as an ordinary column.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("filter_policy_log")
public class FilterPolicyLog {
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * Not the table key here, so MyBatis-Plus does not fill it; the writer must set it.
     */
    private String logId;
    private String operaStatus;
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
    private String createTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
}
