/*
 * Entity for c_seat_map_policy. @Accessors(chain = true) makes each setter return this, so several
 * setters can be called in one expression. A policyId is tied to air and provider, and holdOn
 * switches it on or off. SeatMapMessage carries a list of these policies.
 */
package com.pribedor.airytrip.data.checkin;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@TableName("c_seat_map_policy")
public class SeatMapPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String air;
    private String provider;
    /**
     * 0 off, 1 on.
     */
    private Integer holdOn;
    private String createUser;
    private String updateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
