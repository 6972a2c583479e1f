/*
 * Response model pairing a list of ProductOrder entries with a list of SupplierOrder entries.
 * Lombok generates its accessors, and each setter returns the same instance so calls can be
 * chained.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@Accessors(chain = true)
@ApiModel(value = "FlightOrderOverView", description = "FlightOrderOverView")
public class FlightOrderOverView {
    @ApiModelProperty("产品订单")
    private List<ProductOrder> productOrders;
    @ApiModelProperty("供应订单")
    private List<SupplierOrder> supplierOrders;
}
