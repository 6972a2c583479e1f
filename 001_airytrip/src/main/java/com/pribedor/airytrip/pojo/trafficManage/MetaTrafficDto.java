/*
 * Meta traffic-control rule: blacklist and whitelist routes as single strings, the markets and
 * suppliers it covers, a route type, an Integer status, and audit fields keyed by user id.
 * MetaTrafficOperateHistoryDto keeps lists of these records.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import com.pribedor.airytrip.enums.RouteTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel("meta流量控制")
public class MetaTrafficDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String metaTrafficId;
    @ApiModelProperty("黑名单航线")
    private String blacklistRoute;
    @ApiModelProperty("白名单航线")
    private String whitelistRoute;
    @ApiModelProperty("市场集合")
    private List<String> marketList;
    @ApiModelProperty("供应商集合")
    private List<String> supplierCodeList;
    @ApiModelProperty("航程类型")
    private RouteTypeEnum routeType;
    private Integer status;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
}
