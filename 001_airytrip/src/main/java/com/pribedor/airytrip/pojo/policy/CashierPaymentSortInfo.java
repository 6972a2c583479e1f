/*
 * Pairs a payment method name with its sort position. The all-args constructor takes
 * (paymentMethod, sort) in field order, so reordering the fields changes its signature.
 */
package com.pribedor.airytrip.pojo.policy;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "CashierPaymentSortInfo对象", description = "支付方式及排序")
public class CashierPaymentSortInfo {
    @ApiModelProperty("paymentMethod")
    private String paymentMethod;
    @ApiModelProperty("sort")
    private Integer sort;
}
