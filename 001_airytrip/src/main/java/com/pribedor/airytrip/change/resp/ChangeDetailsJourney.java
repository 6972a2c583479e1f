/*
 * Holds two flight lists, the journey before and after a change, so both can be shown together;
 * Lombok generates the accessors.
 */
package com.pribedor.airytrip.change.resp;

import com.pribedor.airytrip.order.basic.FlightInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 订单改期 改期详情行程
 */
@Data
public class ChangeDetailsJourney {
    @ApiModelProperty("原始行程")
    private List<FlightInfo> originalJourney;

    @ApiModelProperty("改期行程")
    private List<FlightInfo> changeJourney;
}
