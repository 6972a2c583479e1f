/*
 * Pairs a passenger type with its list of per-journey cost data, as a Lombok @Data value object
 * described for Swagger.
 */
package com.pribedor.airytrip.vo.ancillary.costProfitInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营成本加价信息")
public class AncillaryCostMarkUpInfo {

    @ApiModelProperty("乘客类型")
    private String passengerType;

    @ApiModelProperty("辅营航段列表")
    private List<CostProfitJourneyInfo> journeyInfoList;

}
