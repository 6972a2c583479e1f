/*
 * Serializable holder for a service packaging strategy: an enum packaging type plus a list of
 * ServiceStrategyStatusInfo entries, one per sub-service, each carrying a policy id, a name and a
 * 1/0 selected flag.
 */
package com.pribedor.airytrip.pojo.productPackage.servicePackage;

import com.pribedor.airytrip.enums.ServicePackageTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "服务策略来源信息")
@Data
public class ServiceStrategyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务打包类型")
    private ServicePackageTypeEnum productType;

    /**
     * key为service type value 1:为选中 0为不选中
     */
    @ApiModelProperty(value = "子服务对应状态状态 key为service type value 1:为选中 0为不选中")
    private List<ServiceStrategyStatusInfo> serviceStrategyStatusInfo;

}
