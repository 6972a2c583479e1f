/*
 * Response model pairing a list of per-entry profit details with string totals for markup,
 * baggage, flight, expected earning and flight price change. Lombok @Accessors(chain = true) makes
 * each setter return this, so a builder-style chain of setters can fill it.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@Accessors(chain = true)
@ApiModel(value = "Cost&Markup&Profit Details", description = "Cost&Markup&Profit Details")
public class CostMarkUpProfitDetails implements Serializable {
    /**
     * Stays null until set, because Lombok adds no default list.
     */
    @ApiModelProperty(value = "profitDetailInfo")
    private List<ProfitDetails> profitDetails;

    @ApiModelProperty(value = "MarkupTotal")
    private String markupTotal;

    @ApiModelProperty(value = "Baggage")
    private String baggage;

    @ApiModelProperty(value = "Flight")
    private String flight;

    @ApiModelProperty(value = "ExpectedEarning")
    private String expectedEarning;

    @ApiModelProperty(value = "FlightPriceChange")
    private String flightPriceChange;
}
