/*
 * Maps a merchant_checkin_seat_item row, the provider-side line for a seat item, carrying
 * checkinSeatOrderNo, merchantCheckinSeatOrderNo and merchantOrderNoRelate, so it can be matched
 * at either order level.
 */
package com.pribedor.airytrip.entity.ancillary.checkInSeat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_checkin_seat_item")
public class MerchantCheckinSeatItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String checkinSeatOrderNo;
    private String merchantCheckinSeatOrderNo;
    private String merchantOrderNoRelate;
    private String passengerNo;
    private String segmentNo;
    /**
     * The seat fields repeat those on CheckinSeatOrderItem, but this row has no flightNo, only
     * segmentNo.
     */
    private Integer checkinSeatItemType;
    private String seatType;
    private String seatMapRow;
    private String seatMapColumn;
    private String ruleDetailMap;
    private String provider;
    private String merchantProductId;
    /**
     * Six BigDecimal price and profit figures follow, with no currency column on this row.
     */
    private BigDecimal toPrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal realSupplierProfit;
    private BigDecimal shareProfit;
    private BigDecimal financeSettlePrice;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
