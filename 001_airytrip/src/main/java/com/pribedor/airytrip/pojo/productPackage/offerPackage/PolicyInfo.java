/*
 * Serializable summary of one policy, holding its id and title as strings; PackageStrategyInfo
 * embeds it to describe the flexible refund policy.
 */
package com.pribedor.airytrip.pojo.productPackage.offerPackage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "政策摘要信息")
public class PolicyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("政策Id")
    private String policyId;

    @ApiModelProperty("政策标题")
    private String policyTitle;

}
