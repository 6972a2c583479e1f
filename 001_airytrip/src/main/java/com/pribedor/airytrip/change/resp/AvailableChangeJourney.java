/*
 * Response pairing one order business number with the journeys and passengers that can be changed;
 * generated setters return this, so they can be chained.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@Accessors(chain = true)
@ApiModel("AvailableChangeJourney")
public class AvailableChangeJourney implements Serializable {
    
    /**
     * Fixed, so serialized copies stay readable after recompiling.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("orderBizNo")
    private String orderBizNo;

    @ApiModelProperty("行程-乘客信息")
    private List<ChangeJourneyInfo> changeJourneyInfo;


}
