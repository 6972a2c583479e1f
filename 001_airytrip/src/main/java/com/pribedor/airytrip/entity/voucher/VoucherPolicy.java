/*
 * MyBatis-Plus entity for table voucher_policy, one voucher rule per row. A row carries a business
 * policyId beside the auto-increment id. It has two time windows: policyEffectiveStartTime to
 * policyEffectiveEndTime, and voucherEffectiveFrom with a numeric validity. Nested values such as
 * amount and cid lists stay as JSON text, so readers must parse them.
 */
package com.pribedor.airytrip.entity.voucher;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 后台代金券政策. Scenario and status are stored as codes; amount, currency requirement, price
 * range and the cid lists as JSON text.
 */
@Data
@TableName("voucher_policy")
public class VoucherPolicy implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible when fields change.
     */
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * String key that callers use for the policy, apart from the database id.
     */
    private String policyId;
    private Integer voucherScenario;
    private Integer status;
    /**
     * JSON text rather than a number, so any arithmetic on it needs the text parsed first.
     */
    private String voucherAmt;
    private String currencyRequirement;
    private String paymentOrderPriceRange;
    private String sourceCidList;
    private String usageCidList;
    /**
     * Start and end of the policy's own window, separate from the voucherEffectiveFrom and
     * validity pair below.
     */
    private LocalDateTime policyEffectiveStartTime;
    private LocalDateTime policyEffectiveEndTime;
    private LocalDateTime voucherEffectiveFrom;
    private BigDecimal validity;
    private String remark;
    private String creator;
    private String updater;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
