/*
 * Data holder grouping cashier payment methods under one payment type, with paymentTypeSort as
 * that type's sort value. Lombok generates the accessors, and without @Accessors the setters
 * return void.
 */
package com.pribedor.airytrip.pojo.policy;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CashierPaymentInfo对象", description = "CashierPaymentInfo")
public class CashierPaymentInfo {
    @ApiModelProperty("paymentType")
    private String paymentType;

    @ApiModelProperty("paymentMethods")
    private List<CashierPaymentSortInfo> paymentMethods;

    @ApiModelProperty("paymentTypeSort")
    private Integer paymentTypeSort;
}
