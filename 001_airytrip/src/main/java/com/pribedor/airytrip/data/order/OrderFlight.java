/*
 * Entity for order_flight: one flight (flightId) of an order. It has tripType and flightSequence,
 * airport and city codes, and times held both as strings (depTime, arrTime) and as LocalDateTime
 * (depTimeDb, arrTimeDb). OrderSegment rows carry the same flightId.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_flight")
public class OrderFlight {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String flightId;
    private String tripType;
    private String bizNo;
    /**
     * The string and LocalDateTime times are set separately, and this class keeps no link between
     * them.
     */
    private String depTime;
    private String depAirportCode;
    private String arrAirportCode;
    private String orderNo;
    private Integer flightSequence;
    private String arrTime;
    private LocalDateTime depTimeDb;
    private LocalDateTime arrTimeDb;
    private String depCityCode;
    private String arrCityCode;
}
