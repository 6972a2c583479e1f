/*
 * Maps a checkin_seat_order row, the order-level record for check-in seat sales keyed by
 * checkinSeatOrderNo and tied to the main order by orderNo and bizNo.
 */
package com.pribedor.airytrip.entity.ancillary.checkInSeat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("checkin_seat_order")
public class CheckinSeatOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String checkinSeatOrderNo;
    private String channel;
    private String currency;
    private BigDecimal totalSalePrice;
    /**
     * isAfterSale is an Integer flag, so null is possible and must be checked before unboxing.
     */
    private Integer isAfterSale;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
