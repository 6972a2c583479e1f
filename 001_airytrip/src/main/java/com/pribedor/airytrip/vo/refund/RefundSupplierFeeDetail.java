/*
 * Describes one supplier order inside a product refund: its segment, supplier and order number,
 * the supplier-side refund amount, currency and method, and free-form service details as string
 * pairs.
 */
package com.pribedor.airytrip.vo.refund;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * An unset isCreateSupplier reads as 0 (no). refRefundUserOrdinalNo has the same string form as
 * the parent's refundUserOrdinalNo, but nothing here ties the two together.
 */
@Data
@ApiModel(value = "refund-supplierOrder")
public class RefundSupplierFeeDetail implements Serializable {

    /**
     * Serializing also fails if the Map held in serviceDetails at runtime is not serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 航段号
     */
    @ApiModelProperty(value ="航段号")
    private String segmentNo;
    /**
     * 航段名称
     */
    @ApiModelProperty(value ="航段名称")
    private String segmentName;
    /**
     * 服务详情
     */
    @ApiModelProperty(value ="服务详情")
    private Map<String, String> serviceDetails;
    /**
     * 供应商
     */
    @ApiModelProperty(value ="供应商")
    private String supplier;
    /**
     * 供应商订单号
     */
    @ApiModelProperty(value ="供应商订单号")
    private String supplierOrderNo;
    /**
     * 是否创建供应商单
     */
    @ApiModelProperty(value ="是否创建供应商单 0 否 1 是")
    private int isCreateSupplier;
    /**
     * 退票供应商金额
     */
    @ApiModelProperty(value ="退票供应商金额")
    private String refundSupplierPrice;
    /**
     * 退票供应商币种
     */
    @ApiModelProperty(value ="退票供应商币种")
    private String refundSupplierCurrency;
    /**
     * 退票供应商方式
     */
    @ApiModelProperty(value = "退票供应商方式")
    private String refundSupplierMethod;
    /**
     * 引用退票用户序号
     */
    @ApiModelProperty(value = "引用退票用户序号")
    private String refRefundUserOrdinalNo;
}
