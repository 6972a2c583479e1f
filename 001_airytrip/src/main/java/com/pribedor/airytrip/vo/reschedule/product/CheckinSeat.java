/*
 * Records a check-in or seat-selection product for one passenger on one segment.
 */
package com.pribedor.airytrip.vo.reschedule.product;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("reschedule-checkinSeatDetails")
public class CheckinSeat extends BaseProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only 1 and 2 are documented, and nothing here rejects other values or null.
     */
    @ApiModelProperty("值机选座类型：1:值机 2:选座")
    private Integer checkinSeatType;

    @ApiModelProperty("选座类型")
    private String seatType;
}
