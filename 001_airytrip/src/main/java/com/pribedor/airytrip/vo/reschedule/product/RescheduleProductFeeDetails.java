/*
 * Groups a product order's status, its user and supplier refund totals, and a list of per-item fee
 * details, with T naming the product subclass.
 */
package com.pribedor.airytrip.vo.reschedule.product;

import com.pribedor.airytrip.vo.reschedule.RescheduleProductFeeDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("reschedule-flightFeeDetails")
public class RescheduleProductFeeDetails<T extends BaseProduct> implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("产品单状态")
    private String orderStatus;
    @ApiModelProperty("退票用户总金额")
    private String refundUserTotalPrice;
    @ApiModelProperty("退票用户币种")
    private String refundUserCurrency;
    @ApiModelProperty("退票供应商总金额")
    private String refundSupplierTotalPrice;
    @ApiModelProperty("退票供应商币种")
    private String refundSupplierCurrency;

    @ApiModelProperty("费用明细")
    private List<RescheduleProductFeeDetail<T>> rescheduleProductFeeDetailList;
}
