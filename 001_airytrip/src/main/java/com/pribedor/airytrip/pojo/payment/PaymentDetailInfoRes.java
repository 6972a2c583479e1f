/*
 * Response object carrying one payment's full detail: bill and order identifiers, card and gateway
 * data, the time and status of each gateway stage (init, auth, 3DS, settle, void), risk-control
 * results, and the order amounts. Lombok generates its accessors, and Swagger annotations describe
 * the fields for API docs. Jackson writes and reads every LocalDateTime field with one fixed
 * second-precision pattern.
 */
package com.pribedor.airytrip.pojo.payment;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@ApiModel(value="PaymentDetailInfo对象", description="")
public class PaymentDetailInfoRes implements Serializable {

    /**
     * Java deserialization rejects a stream whose stored value differs from this constant, so keep
     * it unchanged while field changes stay compatible.
     */
    private static final long serialVersionUID=1L;

    private String id;

    @ApiModelProperty(value = "支付表id根据这个id查询详情")
    private Integer paymentBillId;

    @ApiModelProperty(value = "账单编号")
    private String billNo;

    @ApiModelProperty(value = "订单编号")
    private String orderNo;

    /**
     * Held as a String, unlike the BigDecimal amounts below, so it must be parsed before any
     * arithmetic.
     */
    @ApiModelProperty(value = "实付金额")
    private String payAmount;

    @ApiModelProperty(value = "支付币种")
    private String currency;

    @ApiModelProperty(value = "支付状态")
    private String status;

    @ApiModelProperty(value = "交易id(来自第三方支付服务供应商)")
    private String transactionId;

    @ApiModelProperty(value = "支付供应商")
    private String platform;

    @ApiModelProperty(value = "支付类型")
    private String paymentType;

    @ApiModelProperty(value = "支付方式")
    private String paymentMethod;

    private String brand;

    private String meta;

    private String market;

    /**
     * The Swagger note describes this as brand, meta and market joined by underscores, but nothing
     * in this class derives it from those three fields.
     */
    @ApiModelProperty(value = "brand_meta_market")
    private String cid;

    private String cardIssuer;

    private String cardBin;

    @ApiModelProperty(value = "发卡行")
    private String issuingBank;

    @ApiModelProperty(value = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime paymentOrderCreateTime;

    @ApiModelProperty(value = "风控状态")
    private String riskStatus;

    @ApiModelProperty(value = "风控描述")
    private String riskDescription;

    @ApiModelProperty(value = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime riskCreateTime;

    @ApiModelProperty(value = "设备")
    private String device;

    @ApiModelProperty(value = "语言")
    private String lang;

    @ApiModelProperty(value = "init状态")
    private String initStatus;

    @ApiModelProperty(value = "init时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime initTime;

    @ApiModelProperty(value = "auth状态")
    private String authStatus;

    @ApiModelProperty(value = "auth时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime authTime;

    @ApiModelProperty(value = "settle状态")
    private String settleStatus;

    @ApiModelProperty(value = "settle时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime settleTime;

    @ApiModelProperty(value = "void状态")
    private String voidStatus;

    @ApiModelProperty(value = "void时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voidTime;

    @ApiModelProperty(value = "3ds状态")
    private String threeDsStatus;

    @ApiModelProperty(value = "auth时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime threeDsTime;

    @ApiModelProperty(value = "3ds fail,auth fail,settle fail,void fail")
    private String gatewayFailType;

    @ApiModelProperty(value = "失败code")
    private String gatewayFailCode;

    @ApiModelProperty(value = "失败message")
    private String gatewayFailMessage;

    /**
     * Boolean wrappers allow null, meaning the value was not set, as distinct from false; Lombok
     * names the getter getIsThreeDs, so the JSON property stays isThreeDs.
     */
    @ApiModelProperty(value = "是否走3ds")
    private Boolean isThreeDs;

    @ApiModelProperty(value = "是否走风控")
    private Boolean isRisk;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "客户端错误信息")
    private String userMessage;

    @ApiModelProperty(value = "风控等级")
    private String riskLevel;

    @ApiModelProperty(value = "风控类型")
    private String riskType;

    /**
     * The generated equals uses BigDecimal.equals, which compares scale, so 1.0 and 1.00 make two
     * objects unequal.
     */
    @ApiModelProperty(value = "折扣金额")
    private BigDecimal discountPrice;

    @ApiModelProperty(value = "实际支付金额")
    private BigDecimal actualPrice;

    @ApiModelProperty(value = "原始订单金额")
    private BigDecimal originalPrice;


}
