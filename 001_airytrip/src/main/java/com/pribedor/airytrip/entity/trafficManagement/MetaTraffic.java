/*
 * MyBatis-Plus entity for table meta_traffic: one traffic rule naming routes to block or allow,
 * the markets and suppliers it covers, and a route type code. Its fields are copied into
 * MetaTrafficLog for history and into MetaTrafficMq for messaging.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("meta_traffic")
public class MetaTraffic {
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * Business identifier, separate from the auto-increment id; MetaTrafficLog and MetaTrafficMq
     * refer to a rule by this value.
     */
    private String metaTrafficId;
    private String blacklistRoute;
    private String whitelistRoute;
    /** markets joined by "," */
    private String market;
    /** supplier codes joined by "," */
    private String supplierCode;
    /**
     * Stored as a plain integer here, while MetaTrafficMq carries it as RouteTypeEnum.
     */
    private Integer routeType;
    private Integer status;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
}
