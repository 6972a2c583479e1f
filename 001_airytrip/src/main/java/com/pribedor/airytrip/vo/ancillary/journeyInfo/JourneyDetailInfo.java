/*
 * Describes one segment of an ancillary journey as plain text fields, with Lombok accessors and
 * Swagger field docs.
 */
package com.pribedor.airytrip.vo.ancillary.journeyInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("辅营旅程详细信息")
public class JourneyDetailInfo {

    @ApiModelProperty("旅程类型")
    private String journeyType;
    /**
     * Documented as the outbound or return leg number; the flight's own number is flightNumber
     * below.
     */
    @ApiModelProperty("往返程号")
    private String flightNo;
    @ApiModelProperty("航段号")
    private String segmentNo;
    @ApiModelProperty("舱位")
    private String cabin;
    @ApiModelProperty("舱等")
    private String cabinClass;
    @ApiModelProperty("起飞到达机场")
    private String dep2arrAirport;
    @ApiModelProperty("起飞到达机场+航站楼")
    private String dep2arrAirportTerminal;
    @ApiModelProperty("航班号")
    private String flightNumber;
    @ApiModelProperty("承运航司航班号")
    private String operatingFlightNo;
    /**
     * Departure and arrival date-times are Strings, not date types.
     */
    @ApiModelProperty("起飞日期时间")
    private String depTime;
    @ApiModelProperty("到达日期时间")
    private String arrTime;

}
