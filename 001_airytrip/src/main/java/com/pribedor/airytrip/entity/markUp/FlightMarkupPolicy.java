/*
 * Maps one row of flight_markup_policy: a flight markup for an airline, market and route, with a
 * numeric routeType and a priceRange text. The database assigns id, and policyId is the business
 * key kept beside it.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("flight_markup_policy")
public class FlightMarkupPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String air;
    private String market;
    private String route;
    private Integer routeType;
    /**
     * Stored as text, so range parsing and checks happen outside this class.
     */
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
