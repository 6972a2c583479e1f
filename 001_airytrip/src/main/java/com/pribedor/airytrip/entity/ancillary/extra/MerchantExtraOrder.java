/*
 * Maps a merchant_extra_order row, linking extraOrderNo to a merchant extra order number and to
 * the provider and its order number.
 */
package com.pribedor.airytrip.entity.ancillary.extra;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_extra_order")
public class MerchantExtraOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String extraOrderNo;
    private String merchantExtraOrderNo;
    private String provider;
    private String providerOrderNo;
    private String extraType;
    private String currency;
    /**
     * purchasePrice is read in the row's currency; extraType is free text, also present as a field
     * on MerchantExtraItem.
     */
    private BigDecimal purchasePrice;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
