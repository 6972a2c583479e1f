/*
 * MyBatis-Plus entity for table meta_traffic_log: a snapshot of a meta_traffic row taken at one
 * change, labelled with the kind of operation in operaStatus.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("meta_traffic_log")
public class MetaTrafficLog {
    private String logId;
    private String metaTrafficId;
    private String blacklistRoute;
    private String whitelistRoute;
    private String market;
    private String supplierCode;
    private Integer routeType;
    /**
     * A string naming the logged operation, unlike the integer status beside it.
     */
    private String operaStatus;
    private Integer status;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
}
