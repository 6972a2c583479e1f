/*
 * Maps a merchant_checkin_seat_order row, linking the seat order number to a merchant seat order
 * number and the provider's identifiers.
 */
package com.pribedor.airytrip.entity.ancillary.checkInSeat;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_checkin_seat_order")
public class MerchantCheckinSeatOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String checkinSeatOrderNo;
    private String merchantCheckinSeatOrderNo;
    private String provider;
    private String providerNo;
    /**
     * providerNo and providerSearchId are separate provider references; salePrice is read in the
     * currency of the same row.
     */
    private String providerSearchId;
    private String currency;
    private BigDecimal salePrice;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
