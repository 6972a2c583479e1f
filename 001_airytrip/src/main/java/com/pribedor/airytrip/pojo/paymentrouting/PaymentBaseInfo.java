/*
 * Holds one payment gateway's base configuration as a plain data carrier: the gateway and policy
 * it belongs to, the payment currencies it accepts, its card types, settlement currency and
 * several kinds of fee, plus audit fields. Lombok generates the accessors, equals, hashCode and
 * toString. Chained setters return the same instance, so a whole record can be filled in one
 * expression. No validation runs here, and any field may stay null.
 */
package com.pribedor.airytrip.pojo.paymentrouting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

/**
 * Generated equality compares every field, audit times included, so two otherwise identical
 * configs with different updateTime values are unequal.
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "CPaymentChannelConfig对象", description = "支付网关基础配置")
public class PaymentBaseInfo{

    @ApiModelProperty("政策id")
    private String policyId;

    @ApiModelProperty("支付网关名称")
    private String paymentGwName;

    @ApiModelProperty("用户支付币种")
    private Set<String> paymentGWCurrencyList;

    @ApiModelProperty("3DS验证费用-百分比")
    private BigDecimal threeDsVerifyPercent;

    @ApiModelProperty("3DS验证费用-绝对值")
    private BigDecimal threeDsVerifyAbs;

    @ApiModelProperty("3DS验证费用-币种")
    private String threeDsVerifyCurrency;

    @ApiModelProperty("网关合同费-百分比")
    private BigDecimal paymentContractPercent;

    @ApiModelProperty("网关合同费-绝对值")
    private BigDecimal paymentContractAbs;

    @ApiModelProperty("网关合同费-币种")
    private String paymentContractCurrency;

    @ApiModelProperty("卡类型列表")
    private List<CardTypeInfo> cardTypeInfoList;

    @ApiModelProperty("拒付手续费-百分比")
    private BigDecimal rejectPercent;

    @ApiModelProperty("拒付手续费-绝对值")
    private BigDecimal rejectAbs;

    @ApiModelProperty("拒付手续费-币种")
    private String rejectCurrency;

    @ApiModelProperty("申诉手续费-百分比")
    private BigDecimal appealPercent;

    @ApiModelProperty("申诉手续费-绝对值")
    private BigDecimal appealAbs;

    @ApiModelProperty("申诉手续费-币种")
    private String appealCurrency;

    @ApiModelProperty("退票手续费-百分比")
    private BigDecimal refundPercent;

    @ApiModelProperty("退票手续费-绝对值")
    private BigDecimal refundAbs;

    @ApiModelProperty("退票手续费-币种")
    private String refundCurrency;

    @ApiModelProperty("结算币种")
    private String settlementCurrency;

    @ApiModelProperty("发卡国家")
    private String cardCountry;

    @ApiModelProperty("MDR")
    private String mdr;

    @ApiModelProperty(value = "创建人")
    private String createUser;

    @ApiModelProperty(value = "操作人")
    private String updateUser;

    @ApiModelProperty(value = "品牌")
    private String brand;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;

}
