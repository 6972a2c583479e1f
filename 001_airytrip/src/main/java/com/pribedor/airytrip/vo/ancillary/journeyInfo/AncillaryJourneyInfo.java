/*
 * Wraps the list of ancillary journey segment details so they travel as one object.
 */
package com.pribedor.airytrip.vo.ancillary.journeyInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营旅程信息")
public class AncillaryJourneyInfo {

    @ApiModelProperty("辅营航段列表")
    private List<JourneyDetailInfo> journeyInfoList;

}
