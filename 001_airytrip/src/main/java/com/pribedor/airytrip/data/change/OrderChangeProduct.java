/*
 * Entity for order_change_product: a priced item of a change order, identified by
 * changeProductOrderNo and carrying passengerId, changeOrderNo and orderNo. The price gap, change
 * penalty, service fee and userTotal are separate BigDecimal amounts, each with its own currency
 * field. Nothing here adds them up or checks that their currencies match.
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_product")
public class OrderChangeProduct {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String orderNo;
    private String changeProductOrderNo;
    private String bizNo;
    private String changeId;
    private String passengerId;
    private BigDecimal userTotal;
    private String userTotalCurrency;
    private BigDecimal priceGap;
    private String priceGapCurrency;
    private BigDecimal changePenalty;
    private String changePenaltyCurrency;
    private BigDecimal serviceFee;
    private String serviceFeeCurrency;
    /**
     * changeProductType, changeType and orderStatus are Integer codes whose values this class does
     * not define.
     */
    private Integer changeProductType;
    private Integer changeType;
    private Integer orderStatus;
    private String offerType;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
