/*
 * Response model for one product refund order, holding its identifiers and timestamps, its status,
 * the refund entries, penalty rules grouped by a string key, and money figures that each pair with
 * a currency string. Lombok generates chainable setters, getters, equals, hashCode and toString,
 * so every field here takes part in equality.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@Accessors(chain = true)
@ApiModel("RefundProductRefDetails")
@EqualsAndHashCode
@ToString
public class RefundProductRefDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("productRefOrder")
    private String                productRefOrder;
    @ApiModelProperty("createTime")
    private String                createTime;
    @ApiModelProperty("updateTime")
    private String                updateTime;
    @ApiModelProperty("orderStatus")
    private String                orderStatus;
    @ApiModelProperty("orderStatusDesc")
    private String                orderStatusDesc;
    @ApiModelProperty("refundType")
    private String                refundType;
    @ApiModelProperty("Refund Info")
    private List<RefundInfo>      RefundInfos;
    @ApiModelProperty("客规信息")
    private Map<String, List<PenaltyWithSegment>> faraRules;

    @ApiModelProperty("refundUser")
    private String refundUser;
    @ApiModelProperty("refundUserCurrency")
    private String refundUserCurrency;
    @ApiModelProperty("supplierRefunded")
    private String supplierRefunded;
    @ApiModelProperty("supplierRefundedCurrency")
    private String supplierRefundedCurrency;
    @ApiModelProperty("expectedEarning")
    private String expectedEarning;
    @ApiModelProperty("expectedEarningCurrency")
    private String expectedEarningCurrency;
    /**
     * The exchange rate is an untyped fastjson object, so its structure is not fixed by this
     * class.
     */
    @ApiModelProperty("exchangeRate")
    private JSONObject exchangeRate;

    @ApiModelProperty("offerType")
    private String offerType;

    @ApiModelProperty("refundOrderSubType")
    private String refundOrderSubType;

}
