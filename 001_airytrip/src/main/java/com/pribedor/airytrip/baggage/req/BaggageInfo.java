/*
 * Holds one baggage option: piece count, weight, pre-sale and after-sale prices, and a purchase
 * limit; Lombok generates the accessors.
 */
package com.pribedor.airytrip.baggage.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class BaggageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value ="件数")
    private Integer piece;

    /**
     * Unlike the free-cabin request, no unit travels with this weight.
     */
    @ApiModelProperty(value ="重量")
    private Integer weight;

    @ApiModelProperty(value ="售前行李价格")
    private BigDecimal preSaleBaggagePrice;

    @ApiModelProperty(value ="售后行李价格")
    private BigDecimal afterSaleBaggagePrice;

    @ApiModelProperty(value ="最大购买件数")
    private Integer maximumPurchase;

}
