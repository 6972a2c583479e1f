/*
 * Serializable data holder for one voucher policy, exchanged as JSON and described in the API docs
 * through the Swagger annotations. Lombok's @Data generates the accessors, equals, hashCode and
 * toString. The Bean Validation annotations take effect only where a caller validates the object,
 * and Jackson reads and writes every timestamp field in the "yyyy-MM-dd HH:mm:ss" pattern.
 */
package com.pribedor.airytrip.pojo.voucher;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.collect.Sets;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.pojo.markUp.PriceRangeInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@ApiModel("VoucherPolicy")
@Data
public class VoucherPolicyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    @ApiModelProperty("政策Id")
    private String policyId;

    @ApiModelProperty("凭证场景")
    @NotNull
    private VoucherScenarioEnum voucherScenario;

    @ApiModelProperty("状态")
    @NotNull
    private StatusEnum status;

    @ApiModelProperty("优惠券详情")
    @NotNull
    @Valid
    private VoucherAmt voucherAmt;

    @ApiModelProperty("支付订单币种要求")
    @NotEmpty
    private Set<String> currencyRequirement = Sets.newHashSet();

    @ApiModelProperty("支付订单价格区间")
    @NotNull
    private PriceRangeInfo paymentOrderPriceRange;

    @ApiModelProperty("限制原订单的cid, 不限制则配置*")
    @NotEmpty
    private Set<String> sourceCidList = Sets.newHashSet();

    @ApiModelProperty("允许使用voucher的cid, 不限制则配置*")
    @NotEmpty
    private Set<String> usageCidList = Sets.newHashSet();

    @ApiModelProperty("政策生效开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime policyEffectiveStartTime;

    @ApiModelProperty("政策生效结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime policyEffectiveEndTime;

    @ApiModelProperty("优惠券生效开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voucherEffectiveFrom;

    @ApiModelProperty("有效天数")
    @NotNull
    private BigDecimal validity;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime updateTime;

    @ApiModelProperty("操作人")
    private String updater;
}
