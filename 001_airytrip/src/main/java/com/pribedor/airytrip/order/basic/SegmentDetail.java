/*
 * Holds the data for one flight segment as a plain model with no logic or validation. Lombok
 * generates the accessors, equals, hashCode and toString. Setters return the instance, so calls
 * can be chained. Each field carries a Swagger description for the API docs.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Equality and hash code also cover the fields inherited from BaseModel, so two segments whose own
 * fields match but whose inherited state differs are unequal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class SegmentDetail extends BaseModel {
    @ApiModelProperty("segmentId")
    private String segmentId;

    /**
     * depAirport: 'DPS'
     */
    @ApiModelProperty(value = "出发机场 IATA 三字码")
    private String depAirport;

    /**
     * arrAirport: 'SUB'
     */
    @ApiModelProperty(value = "到达机场 IATA 三字码")
    private String arrAirport;

    /**
     * market: 'DL',
     */
    @ApiModelProperty("market")
    private String market;

    /**
     * operating: 'SA',
     */
    @ApiModelProperty("operating")
    private String operating;


    /**
     * Times here are kept as unparsed strings. The LocalDateTime pair below is set separately and
     * is not derived from these by this class, so the two can disagree unless callers set both.
     */
    @ApiModelProperty("到 达 日 期 时 间")
    private String arrTime;

    @ApiModelProperty("起 飞 日 期 时 间")
    private String depTime;

    @ApiModelProperty("舱位")
    private String cabin;

    @ApiModelProperty("舱位等级")
    private String cabinClass;

    @ApiModelProperty("出发航站楼")
    private String depTerminal;

    @ApiModelProperty("到达航站楼")
    private String arrTerminal;

    /**
     * depCityCode: 'ATL'
     */
    @ApiModelProperty(value = "出发城市code")
    private String depCityCode;

    /**
     * arrCityCode: 'SUB'
     */
    @ApiModelProperty(value = "到达城市code")
    private String arrCityCode;


    @ApiModelProperty(value = "出发时间-北京")
    private LocalDateTime depTimeDb;

    @ApiModelProperty(value = "到达时间-北京")
    private LocalDateTime arrTimeDb;


    /**
     * marketFlightNo: '336'
     */
    @ApiModelProperty(value = "market航班号")
    private String marketFlightNo;

    /**
     * operatingFlightNo: '399',
     */
    @ApiModelProperty(value = "operating航班号")
    private String operatingFlightNo;

    @ApiModelProperty(value = "出发城市名称")
    private String depCityName;

    @ApiModelProperty(value = "到达城市名称")
    private String arrCityName;

    @ApiModelProperty(value = "出发国家code")
    private String depCountryCode;

    @ApiModelProperty(value = "到达国家code")
    private String arrCountryCode;

    /**
     * This is a boxed Integer, so an unset order is null rather than zero, and callers sorting
     * segments by it must handle null.
     */
    @ApiModelProperty(value = "航段顺序")
    private Integer segmentIndex;
}
