/*
 * Maps one row of payment_markup_policy_log: a PaymentMarkupPolicy copy with logId and operaStatus
 * and no id column, linked back only by policyId.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("payment_markup_policy_log")
public class PaymentMarkupPolicyLog {
    /**
     * No IdType is given, so the global MyBatis-Plus strategy governs this key.
     */
    @TableId
    private String logId;
    private String operaStatus;
    private String policyId;
    private String market;
    private Integer passengerNumber;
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
