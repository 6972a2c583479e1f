/*
 * Pairs a total cost with its currency as plain strings; chained Lombok setters return the object,
 * and equality covers only these two fields.
 */
package com.pribedor.airytrip.order.basic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ApiModel(value = "CostInfo", description = "CostInfo")
public class CostInfo {

    @ApiModelProperty("totalCost")
    private String totalCost;

    @ApiModelProperty("totalCurrency")
    private String totalCurrency;
}
