/*
 * Entity for check_in_seat_selection: one row per policyId, holding air, type, an Integer status,
 * a price and the admin value, plus create and update times.
 */
package com.pribedor.airytrip.data.checkin;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("check_in_seat_selection")
public class CheckInSeatSelection {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String air;
    private String type;
    private Integer status;
    /**
     * price is held as a String, so numeric comparisons or sums need it parsed first.
     */
    private String price;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
