/*
 * Serializable response model for a product order, holding its identifiers, currency, offer type,
 * group code, price and creation, payment and issue times. Lombok generates accessors and
 * equality, chained setters return the instance, and Swagger annotations label the fields.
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
public class FlightOrder implements Serializable {
    private static final long serialVersionUID=1L;

    @ApiModelProperty(value = "ProductOrderInfo")
    private String  productOrderInfo;

    /**
     * LocalDateTime stores no time zone, so these times are read in whatever zone the caller
     * assumes.
     */
    @ApiModelProperty(value = "CreatedTime")
    private LocalDateTime createdTime;

    @ApiModelProperty(value = "ffOrder")
    private String ffOrder;

    @ApiModelProperty(value = "ProductOrder")
    private String productOrder;

    @ApiModelProperty(value = "Currency")
    private String currency;

    @ApiModelProperty(value = "OfferType")
    private String offerType;

    @ApiModelProperty(value = "GroupCode")
    private String groupCode;

    /**
     * BigDecimal keeps the price exact, unlike the string amounts in the cost models.
     */
    @ApiModelProperty(value = "OrderPrice")
    private BigDecimal orderPrice;

    @ApiModelProperty(value = "PaymentTime")
    private LocalDateTime paymentTime;

    @ApiModelProperty(value = "IssuedTime")
    private LocalDateTime issuedTime;

    /**
     * Primitive boolean defaults to false, and Lombok names its getter isSplicingTag rather than
     * getSplicingTag.
     */
    @ApiModelProperty(value = "SplicingTag")
    private boolean splicingTag;

}
