/*
 * Serializable response model holding one supplier order record: its identifiers, price and
 * currency, supplier names and four timestamps. Lombok @Data generates getters, setters, equals,
 * hashCode and toString, and @Accessors(chain = true) makes each setter return this, so all fields
 * can be filled in one chained expression.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@Accessors(chain = true)
@ApiModel(value = "ProductOrder", description = "ProductOrder")
public class FlightSupplierOrder implements Serializable {
    @ApiModelProperty("SupplierOrderInfo")
    private String supplierOrderInfo;
    @ApiModelProperty("SupplierOrder")
    private  String supplierOrder;
    @ApiModelProperty("ProductOrder")
    private String productOrder;
    /**
     * orderPrice carries no currency of its own, so it must be read together with the currency
     * field.
     */
    @ApiModelProperty("OrderPrice")
    private BigDecimal orderPrice;
    @ApiModelProperty("Supplier Id")
    private String supplierId;
    @ApiModelProperty("Currency")
    private String currency;
    @ApiModelProperty("供应商")
    private String supplier;
    @ApiModelProperty("二级供应商")
    private String supplierProviderName;
    @ApiModelProperty("UpdateTime")
    private LocalDateTime updateTime;
    @ApiModelProperty("请求供应出票的时间")
    private LocalDateTime ticketingRequestTime;

    @ApiModelProperty("供应回填票号时间")
    private LocalDateTime ticketIssuedTime;
    @ApiModelProperty("供应订单创建时间")
    private LocalDateTime providerOrderTime;


}
