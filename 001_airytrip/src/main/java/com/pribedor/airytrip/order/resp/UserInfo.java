/*
 * User-side order response that bundles a type code, three journey slots, passengers, contact and
 * products, with Lombok-generated accessors whose setters return this for chaining.
 */
package com.pribedor.airytrip.order.resp;

import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PassengerInfo;
import com.pribedor.airytrip.order.basic.Product;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@ApiModel(value = "userOrder", description = "userOrder")
@Accessors(chain = true)
public class UserInfo {

    /**
     * Boxed Integer, so it stays null until set, and it has no Swagger description.
     */
    private Integer type;

    @ApiModelProperty("journey info")
    private JourneyInfo originalJourneyInfo;

    /**
     * These two journey slots start null and carry no Swagger description, unlike the annotated
     * one above.
     */
    private JourneyInfo changedJourneyInfo;
    private JourneyInfo partJourneyInfo;

    @ApiModelProperty("passengerInfos")
    private List<PassengerInfo> passengerInfos;

    @ApiModelProperty("contactInfo")
    private ContactInfo contactInfo;

    @ApiModelProperty("products")
    private List<Product> products;
}
