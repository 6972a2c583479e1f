/*
 * Entity for order_change_flight: one flight of a change order, keyed by changeOrderNo and
 * flightId, with flightSequence giving its position. Departure and arrival times appear twice, as
 * strings (depTime, arrTime) and as LocalDateTime columns (depTimeDb, arrTimeDb).
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_flight")
public class OrderChangeFlight {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String flightId;
    private String orderNo;
    private String bizNo;
    private String tripType;
    private Integer flightSequence;
    private String depAirportCode;
    private String depCityCode;
    private String arrAirportCode;
    private String arrCityCode;
    /**
     * The string and LocalDateTime forms have separate setters, and nothing in this class derives
     * one from the other, so each must be set on its own.
     */
    private String depTime;
    private LocalDateTime depTimeDb;
    private String arrTime;
    private LocalDateTime arrTimeDb;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
}
