/*
 * Serializable response model grouping price rows by passenger type with an order total and a
 * currency, filled through chained Lombok setters.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
@Accessors(chain = true)
@ApiModel(value = "OfferDetail", description = "OfferDetail")
public class OfferDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("OfferDetailInfo")
    private List<OfferDetailInfo> offerDetailInfo;
    /**
     * orderTotal holds whatever value is set; nothing here sums it from offerDetailInfo, so
     * callers must keep the two consistent.
     */
    @ApiModelProperty("OrderTotal")
    private BigDecimal orderTotal;
    @ApiModelProperty("Currency")
    private String currency;

}
