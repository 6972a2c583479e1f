/*
 * Holds one order's meta fee figures for reports: the settlement type, a markup percentage and
 * markup amount, a cpc value, and the pay, policy and settlement currencies together with the
 * rates that convert a pay amount into the policy and settlement currencies. Lombok generates the
 * accessors, equals and hashCode.
 */
package com.pribedor.airytrip.vo.metaReport;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every field is an Integer, BigDecimal or String, so a value that was never set reads as null
 * rather than zero.
 */
@Data
@ToString
public class OrderGeneralMetaFee implements Serializable {

    /**
     * Fixed at 1L so serialized forms stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("结算类型")
    private Integer settleType;
    /**
     * 加价百分比
     */
    @ApiModelProperty("加价百分比")
    private BigDecimal markupPercentage;
    /**
     * 加价后缀金额
     */
    @ApiModelProperty("加价后缀金额")
    private BigDecimal markupAmount;
    /**
     * cpc金额
     */
    @ApiModelProperty("cpc金额")
    private BigDecimal cpcValue;

    /**
     * 结算货币
     */
    @ApiModelProperty("结算货币")
    private String settleCurrency;
    /**
     * 支付金额
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payPrice;
    /**
     * 支付货币
     */
    @ApiModelProperty("支付货币")
    private String payCurrency;

    /**
     * 政策加价金额
     */
    @ApiModelProperty("政策加价金额")
    private BigDecimal policyMarkUpPrice;

    /**
     * 政策货币
     */
    @ApiModelProperty("政策货币")
    private String policyCurrency;

    /**
     * 支付to政策汇率
     */
    @ApiModelProperty("支付to政策汇率")
    private BigDecimal pay2PolicyRate;

    /**
     * 支付to结算汇率
     */
    @ApiModelProperty("支付to结算汇率")
    private BigDecimal pay2SettleRate;
    /**
     * 结算toUSD汇率
     * 241112改为policy2USD汇率
     */
    @ApiModelProperty("结算toUSD汇率 241112改为policy2USD汇率")
    private BigDecimal settle2UsdRate;
}
