/*
 * Maps one row of the payment_extend_log table to a MyBatis-Plus entity. The entity holds extra
 * detail about a payment attempt, keyed by its bill number: card, issuer, 3-D Secure,
 * authorization and third-party risk-control data. Lombok generates the accessors, and Swagger
 * annotations describe each field.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
@TableName(value = "payment_extend_log")
@ApiModel(value = "PaymentExtendLog对象", description = "")
public class PaymentExtendLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database assigns the key on insert, so id can be left null when
     * inserting.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("支付单号")
    private String billNo;

    @ApiModelProperty("支付平台")
    private String platfrom;

    @ApiModelProperty("支付失败原因")
    private String paymentFailureReason;

    @ApiModelProperty("支付失败状态码")
    private String reasonCode;

    @ApiModelProperty("收单行")
    private String acquiringBank;

    @ApiModelProperty("拒付code")
    private String paymentDeclinedCode;

    @ApiModelProperty("卡bin")
    private String cardBin;

    @ApiModelProperty("发卡行")
    private String issuerBank;

    @ApiModelProperty("发卡行国家")
    private String issuingCountry;

    @ApiModelProperty("卡类型")
    private String cardType;

    @ApiModelProperty("卡品牌")
    private String cardBrand;

    /**
     * The 1/0 flags here and in isThreed and applyRiskControl are Boolean wrappers, so they can
     * also hold null.
     */
    @ApiModelProperty("是否责任转移 1.是 0 否")
    private Boolean liabilityShift;

    @ApiModelProperty("CVV匹配结论")
    private String cvv2Result;

    @ApiModelProperty("是否3D 1是 0 否")
    private Boolean isThreed;

    @ApiModelProperty("3DS 认证方式")
    private String threedAuthenticationMethod;

    @ApiModelProperty("3D ECI")
    private String threedEci;

    @ApiModelProperty("3DS 版本")
    private String threedVersion;

    @ApiModelProperty("3D信息版本")
    private String threedMessageVersion;

    @ApiModelProperty("修订后的支付服务指令")
    private String psdScope;

    @ApiModelProperty("银行决策原因")
    private String acquirerDecisionReason;

    @ApiModelProperty("授权码")
    private String authCode;

    @ApiModelProperty("是否进行第三方风控 1 是 0 否")
    private Boolean applyRiskControl;

    @ApiModelProperty("风控供应商")
    private String riskControlSupplier;

    @ApiModelProperty("第三方风控拒绝的原因")
    private String thirdPartyRejectReason;

    /**
     * Unlike the other 1/0 flags this one is an Integer, so callers compare it with 1 or 0 rather
     * than true or false.
     */
    @ApiModelProperty("是否通过第三方风控 1 是 0 否")
    private Integer thirdPartyRc;


}
