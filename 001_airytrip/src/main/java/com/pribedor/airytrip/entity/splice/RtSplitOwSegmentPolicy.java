/*
 * Maps one row of rt_split_ow_segment_policy. It combines the stopover fields of OwSplitPolicy
 * with the outbound, inbound and out-in fields of RtSplitOwPolicy, and holds four routes, ow1Route
 * to ow4Route, instead of two. market, the routes and priceRange are JSON text, so callers parse
 * them.
 */
package com.pribedor.airytrip.entity.splice;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * market, the routes and priceRange hold JSON arrays.
 */
@Data
@TableName("rt_split_ow_segment_policy")
public class RtSplitOwSegmentPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String market;
    private String departure;
    private String arrival;
    private String stopCity;
    /**
     * Stop times and the out-in time below are bare Integers, each read with the unit String that
     * follows it.
     */
    private Integer stopMinTime;
    private String stopMinUnit;
    private Integer stopMaxTime;
    private String stopMaxUnit;
    private String scheduleOutboundFlight;
    private String scheduleInboundFlight;
    private Integer outInMinTime;
    private String outInMinUnit;
    private String ow1Route;
    private String ow2Route;
    /**
     * ow3Route and ow4Route exist only in this split table; the other two split entities stop at
     * ow2Route.
     */
    private String ow3Route;
    private String ow4Route;
    private String priceRange;
    private Integer status;
    private String remark;
    private String createUserId;
    private String createUserName;
    private LocalDateTime createTime;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime updateTime;
}
