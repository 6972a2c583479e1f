/*
 * Carries the filters for a paged search of payment detail records, such as bill, order,
 * transaction, provider, status and time-range fields, on top of the paging fields inherited from
 * PageReqDTO.
 */
package com.pribedor.airytrip.pojo.payment;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for the fields declared
 * here.
 */
@Data
public class PaymentDetailInfoPageReq extends PageReqDTO{
    @ApiModelProperty("支付表id根据这个id查询详情")
    private Integer paymentBillId;
    @ApiModelProperty("账单编号")
    private String billNo;
    @ApiModelProperty("订单编号")
    private String orderNo;
    @ApiModelProperty("交易id(来自第三方支付服务供应商)")
    private String transactionId;
    @ApiModelProperty("支付供应商")
    private String platform;
    @ApiModelProperty("支付类型 credit,debit")
    private String paymentType;
    @ApiModelProperty("设备")
    private String device;
    @ApiModelProperty("语言")
    private String lang;
    @ApiModelProperty("支付状态")
    private String paymentStatus;
    @ApiModelProperty("支付方式")
    private String paymentMethod;
    /**
     * A list, so several values can be sent in one request.
     */
    @ApiModelProperty("brand_meta_market")
    private List<String> cid;
    @ApiModelProperty("风控状态")
    private String riskStatus;
    @ApiModelProperty("auth状态")
    private String authStatus;
    @ApiModelProperty("settle状态")
    private String settleStatus;
    @ApiModelProperty("void状态")
    private String voidStatus;
    @ApiModelProperty("3ds状态")
    private String threeDsStatus;
    /**
     * Start and end times stay raw strings; this class applies no format or parsing.
     */
    @ApiModelProperty("支付订单开始时间")
    private String startTime;
    @ApiModelProperty("支付订单结束时间")
    private String endTime;
}
