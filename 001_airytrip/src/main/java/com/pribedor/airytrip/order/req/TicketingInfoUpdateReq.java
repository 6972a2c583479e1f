/*
 * Request body pairing a supplier order id, required and non-blank, with a list of passenger
 * updates. The list's elements are checked one by one through @ValidList, and a null list passes.
 */
package com.pribedor.airytrip.order.req;

import com.pribedor.airytrip.order.req.ValidParam.ValidList;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

import javax.validation.constraints.NotBlank;

@Data
@ApiModel("TicketingInfoUpdateReq")
@Accessors(chain = true)
public class TicketingInfoUpdateReq {

    @NotBlank
    @ApiModelProperty("供应商订单id")
    private String supplierOrderId;

    @ValidList
    @ApiModelProperty("ticketingInfoList")
    private List<passengerUpdate> passengerList;

}
