/*
 * Holds one passenger number with its insurance type entries; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营保险信息")
public class AncillaryInsuranceInfo {

      @ApiModelProperty("保险乘客号")
      private String passengerNo;
      /**
       * Has no initializer, so it stays null until set.
       */
      @ApiModelProperty("保险类别详细信息")
      private List<AncillaryInsuranceTypeInfo> insuranceTypeDetailList;
}
