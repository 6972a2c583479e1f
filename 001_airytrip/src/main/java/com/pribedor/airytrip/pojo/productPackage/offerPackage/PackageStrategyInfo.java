/*
 * Serializable holder for the strategy sources of an offer package: a flexible refund policy
 * summary (PolicyInfo) and a baggage packaging choice taken from an enum. Both fields start as
 * null until set.
 */
package com.pribedor.airytrip.pojo.productPackage.offerPackage;

import com.pribedor.airytrip.enums.BaggagePackageEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "打包包装策略来源信息")
public class PackageStrategyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "灵活退改")
    PolicyInfo flexibleRefundPolicy;

    @ApiModelProperty(value = "行李打包")
    BaggagePackageEnum baggagePackagePolicy;

}
