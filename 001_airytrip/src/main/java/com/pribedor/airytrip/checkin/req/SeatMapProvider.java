/*
 * Holds the airline, supplier and departure and arrival airports used to look up a seat map
 * provider; Lombok generates the accessors, and each setter returns this so calls can be chained.
 */
package com.pribedor.airytrip.checkin.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 查询seat map供应商信息
 */
@Data
@Accessors(chain = true)
public class SeatMapProvider {

    @ApiModelProperty("航司")
    private String air;

    @ApiModelProperty("供应商")
    private String provider;

    @ApiModelProperty("出发机场")
    private String depAirport;

    @ApiModelProperty("到达机场")
    private String arrAirport;

}
