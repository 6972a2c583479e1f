/*
 * Response model holding cost, markup and profit figures, one field per line item, all kept as
 * strings. Lombok generates getters, equals, hashCode and toString, and setters that return this
 * so calls can be chained. Swagger annotations only describe each field in the API documentation.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@ApiModel(value = "Cost&Markup&Profit Details", description = "Cost&Markup&Profit Details")
@Data
@Accessors(chain = true)
public class ProfitDetails implements Serializable {


    /**
     * Fixed at 1 for Java serialization; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("PassengerType")
    private String passengerType;

    /**
     * Amounts are plain strings, so no parsing, rounding or currency handling happens here;
     * callers must format them and parse them back themselves.
     */
    @ApiModelProperty("MarkupFlight")
    private String markupFlight;

    @ApiModelProperty("MarkupFlexRe")
    private String markupFlexRe;

    @ApiModelProperty("ProductPackaging")
    private String productPackaging;

    @ApiModelProperty("MarkupMeta")
    private String markupMeta;

    @ApiModelProperty("MarkupPaymentGateway")
    private String markupPaymentGateway;

    @ApiModelProperty("MarkupTotal")
    private String markupTotal;

    @ApiModelProperty("Baggage")
    private String baggage;

    @ApiModelProperty("Flight")
    private String flight;

    @ApiModelProperty("ExpectedEarning")
    private String expectedEarning;

    @ApiModelProperty("FlightPriceChange")
    private String flightPriceChange;

    @ApiModelProperty("Markup-Discount")
    private String markupDiscount;

    @ApiModelProperty("markupAutoPrice")
    private String markupAutoPrice;

    @ApiModelProperty("MarkupSplicing")
    private String markupSplicing;

    @ApiModelProperty("markupPriceChange")
    private String markupPriceChange;

    @ApiModelProperty("autoPriceChasing")
    private String autoPriceChasing;

}
