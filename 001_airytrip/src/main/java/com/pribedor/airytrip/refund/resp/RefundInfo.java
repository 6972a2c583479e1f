/*
 * Serializable Lombok bean carrying one passenger's refund details: amounts paired with their
 * currency codes for the user, ticket, fees and supplier, plus the segment, refund type, method
 * and ids. Getters, setters, equals, hashCode and toString are all generated.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Chained accessors make each generated setter return this, so values can be set in one expression
 * like new RefundInfo().setSegment(s).setSupplier(x).
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "SegmentsDetail", description = "SegmentsDetail")
public class RefundInfo implements Serializable {

    /**
     * Kept fixed so serialized instances still deserialize after field changes that Java
     * serialization tolerates.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("passengerName")
    private String passengerName;

    @ApiModelProperty("refundUser")
    private String refundUser;

    @ApiModelProperty("refundUserCurrency")
    private String refundUserCurrency;

    /**
     * Each BigDecimal amount has a String currency field beside it, and the two must be set
     * together for the amount to be read correctly.
     */
    @ApiModelProperty("搜索币种对应退款金额 Flight")
    private BigDecimal userRefundAmountSearch;

    @ApiModelProperty("搜索币种 Flight")
    private String userRefundAmountSearchCurrency;

    @ApiModelProperty("ticketAmount Flight")
    private BigDecimal ticketAmount;

    @ApiModelProperty("ticketCurrency Flight")
    private String ticketCurrency;

    @ApiModelProperty("refundFee Flight")
    private BigDecimal userRefundFee;

    @ApiModelProperty("refundFeeCurrency Flight")
    private String userRefundFeeCurrency;

    @ApiModelProperty("serviceFee Flight")
    private BigDecimal userRefundServiceFee;

    @ApiModelProperty("serviceFeeCurrency Flight")
    private String userRefundServiceFeeCurrency;

    @ApiModelProperty("from-to")
    private String segment;

    /**
     * Free-form key-value map from fastjson, so its keys are not fixed by this class.
     */
    @ApiModelProperty("key-value")
    private JSONObject serviceDetails;

    @ApiModelProperty("supplier")
    private String supplier;

    @ApiModelProperty("supplierRefund")
    private String supplierRefund;

    @ApiModelProperty("supplierRefundCurrency")
    private String supplierRefundCurrency;

    private String refundProductId;

    private String refundTicketId;

    @ApiModelProperty("退票类型")
    private String refundType;

    @ApiModelProperty("退票方式")
    private String refundMethod;
}
