/*
 * Holds the booking references and ticket number for one passenger on one segment, all kept as
 * strings.
 */
package com.pribedor.airytrip.vo.reschedule.product;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Generated equals ignores the passenger and segment ids inherited from BaseProduct.
 */
@Data
@ApiModel("reschedule-flightDetails")
public class FlightTicket extends BaseProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("航司大编")
    private String airPNR;

    @ApiModelProperty("pnr")
    private String pnr;

    @ApiModelProperty("票号")
    private String ticketNo;
}
