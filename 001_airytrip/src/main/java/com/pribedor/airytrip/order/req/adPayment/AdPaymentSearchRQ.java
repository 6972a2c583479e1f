/*
 * Search criteria for adPayment records: order numbers, payment number, third-party transaction id
 * and a creation-time window, plus paging. No field carries a validation constraint, so any
 * criterion may be absent.
 */
package com.pribedor.airytrip.order.req.adPayment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

@ApiModel("AdPaymentSearchRQ")
@Data
@Accessors(chain = true)
public class AdPaymentSearchRQ {


    /**
     * Both time bounds are plain strings, so nothing here checks their format.
     */
    @ApiModelProperty("startCreatedTime")
    private String startCreatedTime;

    @ApiModelProperty("endCreatedTime")
    private String endCreatedTime;

    @ApiModelProperty("adPayment订单号")
    private String adPaymentOrderNo;

    @ApiModelProperty("用户订单号")
    private String userOrderNo;

    @ApiModelProperty("产品订单号")
    private String productOrderNo;

    /**
     * Paging values are Integer, so either one may be null when a caller omits it.
     */
    @ApiModelProperty("页码")
    private Integer pageNum;

    @ApiModelProperty("页大小")
    private Integer pageSize;

    @ApiModelProperty("支付订单id")
    private String paymentNo;

    @ApiModelProperty("第三方交易id")
    private String transactionId;
}
