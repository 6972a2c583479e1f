/*
 * Maps one row of c_payment_routing_policy, pairing a brand, cid and user payment currency with a
 * paymentGwName and cardTypeName. status here is a String, unlike the Integer status of most
 * policy tables, so it compares as "1", not 1.
 */
package com.pribedor.airytrip.entity.policy;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("c_payment_routing_policy")
public class CPaymentRoutingPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String brand;
    private String cid;
    private String userPaymentCurrency;
    private String paymentGwName;
    private String cardTypeName;
    /**
     * 1 valid, 2 suspended.
     */
    private String status;
    /**
     * A free-text note with no effect on routing fields in this class.
     */
    private String remark;
    private String createUser;
    private String updateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
