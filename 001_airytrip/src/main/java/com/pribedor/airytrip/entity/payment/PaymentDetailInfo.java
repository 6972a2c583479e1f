/*
 * Maps one row of the payment_detail_info table as a flat record of a single payment. It holds the
 * bill and order the payment belongs to, the paid amount (kept as a String, not a number) and
 * currency, and the provider transaction. It also holds card and risk-check data, device and
 * language, and a status and time pair for each gateway stage: init, 3ds, auth, settle and void.
 * Only one failure type, code and message is stored. paymentBillId links a row back to its payment
 * bill.
 */
package com.pribedor.airytrip.entity.payment;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@TableName("payment_detail_info")
@ApiModel(value = "PaymentDetailInfo对象", description = "")
public class PaymentDetailInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is a String while paymentBillId is an Integer, so the two keys cannot be swapped for
     * each other.
     */
    private String id;

    /**
     * 支付表id根据这个id查询详情
     */
    @ApiModelProperty(value = "支付表id根据这个id查询详情")
    private Integer paymentBillId;

    /**
     * 账单编号
     */
    @ApiModelProperty(value = "账单编号")
    private String billNo;

    /**
     * 订单编号
     */
    @ApiModelProperty(value = "订单编号")
    private String orderNo;

    /**
     * 实付金额
     */
    @ApiModelProperty(value = "实付金额")
    private String payAmount;

    /**
     * 支付币种
     */
    @ApiModelProperty(value = "支付币种")
    private String currency;

    /**
     * 支付状态
     */
    @ApiModelProperty(value = "支付状态")
    private Integer status;

    /**
     * 交易id(来自第三方支付服务供应商)
     */
    @ApiModelProperty(value = "交易id(来自第三方支付服务供应商)")
    private String transactionId;

    /**
     * 支付供应商
     */
    @ApiModelProperty(value = "支付供应商")
    private String platform;

    /**
     * 支付类型
     */
    @ApiModelProperty(value = "支付类型")
    private String paymentType;

    /**
     * 支付方式
     */
    @ApiModelProperty(value = "支付方式")
    private String paymentMethod;

    /**
     * brand, meta and market have no Swagger description, unlike most fields.
     */
    private String brand;

    private String meta;

    /**
     * cid is documented as brand_meta_market, so it should agree with these three fields when any
     * of them changes.
     */
    private String market;

    /**
     * brand_meta_market
     */
    @ApiModelProperty(value = "brand_meta_market")
    private String cid;

    /**
     * Card issuer and card BIN are plain strings, and no format is checked here.
     */
    private String cardIssuer;

    private String cardBin;

    /**
     * 发卡行
     */
    @ApiModelProperty(value = "发卡行")
    private String issuingBank;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime paymentOrderCreateTime;

    /**
     * 风控状态
     */
    @ApiModelProperty(value = "风控状态")
    private String riskStatus;

    /**
     * 风控描述
     */
    @ApiModelProperty(value = "风控描述")
    private String riskDescription;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime riskCreateTime;

    /**
     * 设备
     */
    @ApiModelProperty(value = "设备")
    private String device;

    /**
     * 语言
     */
    @ApiModelProperty(value = "语言")
    private String lang;

    /**
     * init状态
     */
    @ApiModelProperty(value = "init状态")
    private String initStatus;

    /**
     * init时间
     */
    @ApiModelProperty(value = "init时间")
    private LocalDateTime initTime;

    /**
     * auth状态
     */
    @ApiModelProperty(value = "auth状态")
    private String authStatus;

    /**
     * auth时间
     */
    @ApiModelProperty(value = "auth时间")
    private LocalDateTime authTime;

    /**
     * settle状态
     */
    @ApiModelProperty(value = "settle状态")
    private String settleStatus;

    /**
     * settle时间
     */
    @ApiModelProperty(value = "settle时间")
    private LocalDateTime settleTime;

    /**
     * void状态
     */
    @ApiModelProperty(value = "void状态")
    private String voidStatus;

    /**
     * void时间
     */
    @ApiModelProperty(value = "void时间")
    private LocalDateTime voidTime;

    /**
     * 3ds状态
     */
    @ApiModelProperty(value = "3ds状态")
    private String threeDsStatus;

    /**
     * auth时间
     */
    @ApiModelProperty(value = "auth时间")
    private LocalDateTime threeDsTime;

    /**
     * 3ds fail,auth fail,settle fail,void fail
     */
    @ApiModelProperty(value = "3ds fail,auth fail,settle fail,void fail")
    private String gatewayFailType;

    /**
     * 失败code
     */
    @ApiModelProperty(value = "失败code")
    private String gatewayFailCode;

    /**
     * 失败message
     */
    @ApiModelProperty(value = "失败message")
    private String gatewayFailMessage;

    /**
     * Row-level timestamps, separate from paymentOrderCreateTime and riskCreateTime, which record
     * when the payment order and the risk check were created.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;


}
