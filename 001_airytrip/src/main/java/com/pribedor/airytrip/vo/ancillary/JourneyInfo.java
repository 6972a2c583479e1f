/*
 * Describes one journey for ancillary display: trip type, cabin details, airports, flight numbers,
 * and departure and arrival times, each kept as a string.
 */
package com.pribedor.airytrip.vo.ancillary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value = "旅程信息")
public class JourneyInfo {

    /**
     * Documented values are 去程, 往返 and 多程, but the field is a plain string, so nothing here
     * enforces them.
     */
    @ApiModelProperty(value = "'去程', '往返', '多程'")
    private String tripType;

    @ApiModelProperty(value = "往返程号")
    private String flightNo;

    @ApiModelProperty(value = "行李航段号")
    private String segmentNo;

    @ApiModelProperty(value = "舱位")
    private String cabin;

    @ApiModelProperty(value = "舱等")
    private String cabinClass;

    /**
     * Airports and times are preformatted strings; this class neither parses nor validates them.
     */
    @ApiModelProperty(value = "起飞到达机场")
    private String dep2arrAirport;

    @ApiModelProperty(value = "起飞到达机场+航站楼")
    private String dep2arrAirportTerminal;

    @ApiModelProperty(value = "航班号")
    private String flightNumber;

    @ApiModelProperty(value = "承运航司航班号")
    private String operatingFlightNo;

    @ApiModelProperty(value = "起飞日期时间")
    private String depTime;

    @ApiModelProperty(value = "到达日期时间")
    private String arrTime;

}
