/*
 * Carries the refund money for one product as a Lombok bean with accessors, equals, hashCode and
 * toString. It pairs a user-side and a supplier-side total, currency and method with a per-fee
 * breakdown, and its Swagger annotations label each field in the API docs.
 */
package com.pribedor.airytrip.vo.refund;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * refund-feeDetails
 */
@Data
@ApiModel("refund-feeDetails")
public class RefundFeeDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("产品类型")
    private String productType;

    @ApiModelProperty("产品单状态")
    private String orderStatus;

    /**
     * BigDecimal keeps money amounts exact in decimal. The currency for each total travels in its
     * own field beside it.
     */
    @ApiModelProperty("退票用户总金额")
    private BigDecimal refundUserTotalPrice;

    @ApiModelProperty("退票用户币种")
    private String refundUserCurrency;

    @ApiModelProperty("退票用户方式")
    private String refundUserMethod;

    @ApiModelProperty("退票供应商总金额")
    private BigDecimal refundSupplierTotalPrice;

    @ApiModelProperty("退票供应商币种")
    private String refundSupplierCurrency;

    @ApiModelProperty("退票供应商方式")
    private String refundSupplierMethod;

    /**
     * For Java serialization of this object to succeed, each element in a non-empty list must also
     * be serializable.
     */
    @ApiModelProperty("费用明细")
    private List<RefundProductFeeDetail> refundProductFeeDetailList;

}
