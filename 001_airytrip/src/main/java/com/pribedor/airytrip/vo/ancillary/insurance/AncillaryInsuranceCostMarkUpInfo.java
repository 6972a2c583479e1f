/*
 * Groups insurance cost and markup entries under one passenger type, with one
 * AncillaryInsuranceCostInfo per segment in the list.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Classname AncillaryInsuranceCostMarkUpInfo
 * @Description 保险加价信息
 */

@Data
@ApiModel(value = "辅营成本加价信息")
public class AncillaryInsuranceCostMarkUpInfo {

    /*
        乘客类型
     */
    @ApiModelProperty(value = "乘客类型")
    private String passengerType;

    /**
     * Nothing here fills or checks this list, so it may be null or empty.
     */
    @ApiModelProperty(value = "辅营航段列表")
    private List<AncillaryInsuranceCostInfo> ancillaryInsuranceCostInfoList;


}
