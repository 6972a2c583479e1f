/*
 * Maps one row of meta_payment_markup_policy, which carries the columns of both MetaMarkupPolicy
 * and PaymentMarkupPolicy: a market and passenger count with both a metaPriceRange and a
 * paymentPriceRange. One currency column serves both ranges.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("meta_payment_markup_policy")
public class MetaPaymentMarkupPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String market;
    private Integer passengerNumber;
    private String metaPriceRange;
    /**
     * Kept as separate text beside metaPriceRange; nothing here checks that the two agree.
     */
    private String paymentPriceRange;
    private String currency;
    private Integer status;
    private String remark;
    private String createUserId;
    private String createUserName;
    private LocalDateTime createTime;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime updateTime;
}
