/*
 * Entity for order_flight_transfer: ties a flightId to a segmentIdRef, with ifThrough stored as a
 * String rather than a boolean.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("order_flight_transfer")
public class OrderFlightTransfer {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String flightId;
    private String ifThrough;
    private String segmentIdRef;
}
