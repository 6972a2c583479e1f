/*
 * Carries one payment gateway's fee configuration as plain fields. Lombok's @Data generates the
 * accessors, equals, hashCode and toString. With @Accessors(chain = true), each setter returns
 * this, so calls can be chained. Nothing here validates or combines the values.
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
 * @Description 支付配置基础VO
 */
@ApiModel(value = "CPaymentChannelConfig对象", description = "支付网关基础配置")
@Data
@Accessors(chain = true)
public class PaymentBaseVO {

    @ApiModelProperty(value = "政策id")
    private String policyId;

    @ApiModelProperty(value = "支付网关名称")
    private String paymentGwName;

    /**
     * A Set, so a repeated currency code is held only once.
     */
    @ApiModelProperty(value = "用户支付币种")
    private Set<String> paymentGWCurrencyList;

    /**
     * Each fee is a triple of percentage, absolute amount and the currency of that amount; the
     * class neither requires nor relates them, so any of the three may be null.
     */
    @ApiModelProperty(value = "3DS验证费用-百分比")
    private BigDecimal threeDsVerifyPercent;

    @ApiModelProperty(value = "3DS验证费用-绝对值")
    private BigDecimal threeDsVerifyAbs;

    @ApiModelProperty(value = "3DS验证费用-币种")
    private String threeDsVerifyCurrency;

    @ApiModelProperty(value = "网关合同费-百分比")
    private BigDecimal paymentContractPercent;

    @ApiModelProperty(value = "网关合同费-绝对值")
    private BigDecimal paymentContractAbs;

    @ApiModelProperty(value = "网关合同费-币种")
    private String paymentContractCurrency;

    /**
     * A List, so card type entries keep their order and may repeat.
     */
    @ApiModelProperty(value = "卡类型列表")
    private List<CardTypeInfo> cardTypeInfoList;

    @ApiModelProperty(value = "拒付手续费-百分比")
    private BigDecimal rejectPercent;

    @ApiModelProperty(value = "拒付手续费-绝对值")
    private BigDecimal rejectAbs;

    @ApiModelProperty(value = "拒付手续费-币种")
    private String rejectCurrency;

    @ApiModelProperty(value = "申诉手续费-百分比")
    private BigDecimal appealPercent;

    @ApiModelProperty(value = "申诉手续费-绝对值")
    private BigDecimal appealAbs;

    @ApiModelProperty(value = "申诉手续费-币种")
    private String appealCurrency;

    @ApiModelProperty(value = "退票手续费-百分比")
    private BigDecimal refundPercent;

    @ApiModelProperty(value = "退票手续费-绝对值")
    private BigDecimal refundAbs;

    @ApiModelProperty(value = "退票手续费-币种")
    private String refundCurrency;

    @ApiModelProperty(value = "结算币种")
    private String settlementCurrency;

    /**
     * Unlike the payment currency set, issuing countries are a List and keep duplicates.
     */
    @ApiModelProperty(value = "发卡国家")
    private List<String> cardCountry;

    @ApiModelProperty(value = "创建人")
    private String createUser;

    @ApiModelProperty(value = "操作人")
    private String updateUser;

    @ApiModelProperty(value = "品牌")
    private String brand;

    /**
     * LocalDateTime holds no time zone, so the zone of both timestamps is left to whoever sets
     * them.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;
}
