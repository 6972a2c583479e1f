/*
 * Response model holding one order count per product type; Lombok generates the accessors, and its
 * chained setters return this, so all counts can be set in one expression.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ApiModel(value = "orderProductCount", description = "订单产品总数")
public class OrderProductCount {
	@ApiModelProperty(value = "机票订单数")
    private Integer flightCount;
	@ApiModelProperty(value = "行李订单数")
    private Integer baggageCount;
	@ApiModelProperty(value = "值机选座订单数")
    private Integer  checkinSeatCount;
	@ApiModelProperty(value = "保险订单数")
    private Integer insuranceCount;
	@ApiModelProperty(value = "服务包订单数")
    private Integer servicePackageCount;
	@ApiModelProperty(value = "捆绑包订单数")
    private Integer ancillaryBundleCount;
	@ApiModelProperty(value = "额外产品订单数")
    private Integer extraCount;
}
