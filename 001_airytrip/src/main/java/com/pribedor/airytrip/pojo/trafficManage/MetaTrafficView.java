/*
 * Query conditions for meta traffic rules; every field is nullable and has no constraint.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
@ApiModel("meta流量控制查询条件")
public class MetaTrafficView implements Serializable {
    private static final long serialVersionUID = 1L;
    private String metaTrafficId;
    @ApiModelProperty("市场, 逗号分隔")
    private String marketList;
    private String supplierCode;
    /**
     * An Integer here, whereas MetaTrafficDto types the route type as RouteTypeEnum.
     */
    private Integer routeType;
    private Integer status;
}
