/*
 * Pairs an insurance type with its detail entries, one level below the per-passenger info; Lombok
 * @Data generates accessors and equality.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营保险类别信息")
public class AncillaryInsuranceTypeInfo {
      @ApiModelProperty("保险类别")
      private String insuranceType;
      @ApiModelProperty("保险列表")
      private List<AncillaryInsuranceDetailInfo> ancillaryInsuranceDetailInfoList;
}
