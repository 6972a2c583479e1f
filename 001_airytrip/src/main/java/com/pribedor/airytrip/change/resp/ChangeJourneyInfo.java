/*
 * Serializable response model for one flight leg of a rebooking, either the original or the
 * changed journey, carrying its airports, cities, times and passengers. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.pribedor.airytrip.change.resp;

import com.pribedor.airytrip.enums.JourneyTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

@ApiModel("改期旅程信息")
@Data
public class ChangeJourneyInfo implements Serializable {

    @ApiModelProperty("flightId")
    private String flightId;

    @ApiModelProperty("journeyName 原始订单放原始订单号 改期订单放改期单号")
    private String journeyName;

    @ApiModelProperty("去程 回程 ")
    private String tripType;

    @ApiModelProperty("flight的顺序")
    private Integer flightSequence;

    @ApiModelProperty("出发机场code")
    private String depAirportCode;

    @ApiModelProperty("出发城市code")
    private String depCityCode;

    @ApiModelProperty("到达机场code")
    private String arrAirportCode;

    @ApiModelProperty("到达城市code")
    private String arrCityCode;

    @ApiModelProperty("时长")
    private String duration;

    @ApiModelProperty("出发时间")
    private String depTime;

    /**
     * Kept apart from the display string depTime. LocalDateTime holds no zone, so the Beijing
     * meaning lives only in this convention.
     */
    @ApiModelProperty("出发时间-北京")
    private LocalDateTime depTimeDb;

    @ApiModelProperty("到达时间")
    private String arrTime;

    @ApiModelProperty("到达时间-北京")
    private LocalDateTime arrTimeDb;

    /**
     * Tells which side of the change this leg belongs to, matching what journeyName holds.
     */
    @ApiModelProperty("行程的类型 原行程 改期行程")
    private JourneyTypeEnum journeyType;

    /**
     * Passengers travelling on this leg.
     */
    @ApiModelProperty("乘客信息")
    private List<ChangePassengerVOInfo> changePassengerVOInfos;
}
