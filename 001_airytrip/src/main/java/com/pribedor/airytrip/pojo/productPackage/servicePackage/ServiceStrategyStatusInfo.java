/*
 * Serializable entry recording one service policy's id and name and whether it is chosen;
 * ServiceStrategyInfo keeps a list of these.
 */
package com.pribedor.airytrip.pojo.productPackage.servicePackage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("服务策略状态信息")
public class ServiceStrategyStatusInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    @ApiModelProperty(("服务策略ID"))
    private String servicePolicyId;

    @ApiModelProperty(("服务策略名称"))
    private String servicePolicyName;

    /**
     * This is a boxed Integer, so it can be null as well as the documented 0 and 1.
     */
    @ApiModelProperty(("0 否 1 是"))
    private Integer serviceStatus;

}
