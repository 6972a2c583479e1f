/*
 * Holds the cost breakdown for a payment as one row of the payment_service_fee table through
 * MyBatis-Plus, with a bill number field and no behaviour of its own beyond Lombok-generated
 * accessors, equality and text form. Each fee type is stored as up to three columns: an amount, a
 * rate and a currency. Timestamps are filled automatically on insert and update rather than set by
 * callers.
 */
package com.pribedor.airytrip.entity.payment;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Equality and hashing cover every field, including id and both timestamps, so two objects with
 * identical fees but different ids or times are unequal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@TableName("payment_service_fee")
public class PaymentServiceFee {

    /**
     * The database generates the id on insert, so it stays null until the row has been saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String billNo;

    /**
     * Each fee from here to riskControlFee is an absolute amount, a BigDecimal percentage and its
     * currency code.
     */
    private BigDecimal contractFeeAbs;

    private BigDecimal contractFeePercentage;

    private String contractFeeCurrency;

    private BigDecimal threedsFeeAbs;

    private BigDecimal threedsFeePercentage;

    private String threedsFeeCurrency;

    private BigDecimal refusedFeeAbs;

    private BigDecimal refusedFeePercentage;

    private String refusedFeeCurrency;

    private BigDecimal applicationFeeAbs;

    private BigDecimal applicationFeePercentage;

    private String applicationFeeCurrency;

    private BigDecimal chargebackFeeAbs;

    private BigDecimal chargebackFeePercentage;

    private String chargebackFeeCurrency;

    private BigDecimal icPlusFeeAbs;

    private BigDecimal icPlusFeePercentage;

    private String icPlusFeeCurrency;

    private BigDecimal processingFeeAbs;

    private BigDecimal processingFeePercentage;

    private String processingFeeCurrency;

    private BigDecimal riskControlFeeAbs;

    private BigDecimal riskControlFeePercentage;

    private String riskControlFeeCurrency;

    /**
     * MyBatis-Plus field filling sets createTime on insert only, while updateTime below is
     * refreshed on both insert and update.
     */
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    private String remark;

    @ApiModelProperty("发卡行向收单行的费用金额")
    private BigDecimal interchangeFee;

    /**
     * From here on, rates are stored as String rather than BigDecimal, so they must be parsed
     * before any arithmetic.
     */
    @ApiModelProperty("发卡行向收单行的费用百分比")
    private String interchangeFeeRate;

    @ApiModelProperty("发卡行向收单行的费用币种")
    private String interchangeFeeCurrency;

    @ApiModelProperty("卡组织收的手续费金额")
    private BigDecimal schemeFee;

    @ApiModelProperty("卡组织收的手续费百分比")
    private String schemeFeeRate;

    @ApiModelProperty("卡组织收的手续费币种")
    private String schemeFeeCurrency;

    @ApiModelProperty("支付网关的手续费金额")
    private BigDecimal gatewayCommission;

    @ApiModelProperty("支付网关的手续费百分比")
    private String gatewayCommissionRate;

    @ApiModelProperty("支付网关的手续费币种")
    private String gatewayCommissionCurrency;

    @ApiModelProperty("支付币种和结算币种换汇费用")
    private BigDecimal fxFee;

    @ApiModelProperty("支付币种和结算币种换汇费用百分比")
    private String fxFeeRate;

    @ApiModelProperty("支付币种和结算币种换汇费用币种")
    private String fxFeeCurrency;

    @ApiModelProperty("固定费用")
    private BigDecimal fixedFee;

    @ApiModelProperty("固定费用币种")
    private String fixedFeeCurrency;

    @ApiModelProperty("固定费用汇率")
    private String fixedRate;

    @ApiModelProperty("mdr")
    private BigDecimal mdr;

    @ApiModelProperty("mdr百分比")
    private String mdrRate;

    @ApiModelProperty("mdr币种")
    private String mdrCurrency;

    @ApiModelProperty("支付成本USD rate")
    private String paymentCostUsdRate;

    private String policeId;

    @ApiModelProperty("结算币种")
    private String settlementCurrency;

    /**
     * Like the other rate fields, this conversion rate is kept as text.
     */
    @ApiModelProperty("支付成本币种 兑 结算币种 汇率")
    private String settlementCostRate;

}
