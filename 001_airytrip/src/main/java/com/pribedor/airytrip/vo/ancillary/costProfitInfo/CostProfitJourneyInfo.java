/*
 * Groups the cost and profit detail entries that belong to one segment number; Lombok @Data
 * generates the accessors.
 */
package com.pribedor.airytrip.vo.ancillary.costProfitInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营航段信息")
public class CostProfitJourneyInfo {

    @ApiModelProperty("航段No")
    private String segmentNo;

    @ApiModelProperty("辅营航段列表")
    private List<CostProfitDetailInfo> costProfitDetailInfoList;

}
