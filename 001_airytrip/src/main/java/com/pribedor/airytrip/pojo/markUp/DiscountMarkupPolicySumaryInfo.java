/*
 * Summary of a discount markup policy: its id plus one String column per service. @Accessors(chain
 * = true) makes the generated setters return this, so several setters can be chained in one
 * expression.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class DiscountMarkupPolicySumaryInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after a recompile, as long
     * as the field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "Markup Discount Id")
    private String markUpDiscountId;

    @ApiModelProperty(value = "Checked baggage")
    private String checkedBaggage;

    @ApiModelProperty(value = "BRB")
    private String brb;

    @ApiModelProperty(value = "RP")
    private String rp;

    @ApiModelProperty(value = "Service Package")
    private String servicePackage;

    @ApiModelProperty(value = "Check In")
    private String checkIn;

    @ApiModelProperty(value = "Seat Selection")
    private String seatSelection;

    @ApiModelProperty(value = "FlexibleService")
    private String flexibleService;

    @ApiModelProperty(value = "Koala")
    private String koala;

    @ApiModelProperty(value = "AirHelp")
    private String airHelp;
}
