/*
 * Maps a checkin_seat_order_item row, one seat line per passenger, flight and segment, with the
 * seat type and its row and column on the seat map.
 */
package com.pribedor.airytrip.entity.ancillary.checkInSeat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

@Data
@TableName("checkin_seat_order_item")
public class CheckinSeatOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String checkinSeatOrderNo;
    private String passengerNo;
    private String flightNo;
    private String segmentNo;
    private Integer checkinSeatItemType;
    private String seatType;
    /**
     * Row and column are strings, so seat positions compare as text.
     */
    private String seatMapRow;
    private String seatMapColumn;
    private String ruleDetailMap;
    private BigDecimal salePrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal realSupplierProfit;
    private BigDecimal realItemProfit;
    private Integer status;
    private Integer logicalDelete;
    /**
     * createTime is a java.util.Date while updateTime is a LocalDateTime, so code comparing the
     * two must convert one of them first.
     */
    private Date createTime;
    private LocalDateTime updateTime;
}
