/*
 * Top of the itinerary tree: a journey holds its flights, each flight holds its segments, and
 * baggage check-through entries sit beside the flights; equality also compares BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@ApiModel(value = "JourneyInfo", description = "JourneyInfo")
public class JourneyInfo extends BaseModel {


    @ApiModelProperty("journeyId")
    private String journeyId;


    /**
     * Neither list is initialised here, so both are null until a setter supplies them.
     */
    @ApiModelProperty("flight信息")
    private List<FlightInfo> flightInfos;

    @ApiModelProperty("行李直挂信息")
    private List<BaggageCheckThrough> baggageCheckThroughs;
}
