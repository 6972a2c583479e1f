/*
 * Serializable price row for one passenger type, holding a count plus ticket, tax and single
 * totals as BigDecimal, with chained Lombok setters.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@Accessors(chain = true)
@ApiModel(value = "OfferDetailInfo", description = "OfferDetailInfo")
public class OfferDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("PassengerType")
    private String passengerType;
    @ApiModelProperty("Count")
    private Integer count;
    @ApiModelProperty("TicketFee")
    private BigDecimal ticketFee;
    @ApiModelProperty("TaxFee")
    private BigDecimal taxFee;
    /**
     * singleTotal is a plain field; no code here derives it from ticketFee and taxFee or
     * multiplies it by count.
     */
    @ApiModelProperty("SingleTotal")
    private BigDecimal singleTotal;

}
