/*
 * Lombok data holder describing one change order's status transition, from an old integer status
 * to a new one.
 */
package com.pribedor.airytrip.change.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ChangeStatusReq {

    @ApiModelProperty(value = "改期订单号")
    private String changeOrderNo;

    @ApiModelProperty(value = "修改前的状态")
    private Integer oldStatus;

    @ApiModelProperty(value = "修改后的状态")
    private Integer newStatus;

}
