/*
 * Maps a merchant_extra_item row, the provider-side line for an extra item, keyed by
 * merchantExtraOrderNo and also carrying merchantOrderNoRelate and a policy number.
 */
package com.pribedor.airytrip.entity.ancillary.extra;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_extra_item")
public class MerchantExtraItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String merchantExtraOrderNo;
    private String merchantOrderNoRelate;
    private String passengerNo;
    private String extraType;
    private String ruleDetailMap;
    private String policyNumber;
    /**
     * toPrice, costPrice, markUpPrice and purchasePrice are independent stored values with no
     * currency on this row.
     */
    private BigDecimal toPrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal purchasePrice;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
