/*
 * Tiered service package policy. It has the same market, status, remark and operator fields as
 * ProductServicePackageInfo, but holds the strategies in three lists of ServiceStrategyStatusInfo,
 * one per tier.
 */
package com.pribedor.airytrip.pojo.productPackage.servicePackage;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "服务包政策(按档位)")
public class ProductServicePackageInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("market")
    private List<String> marketList;
    /**
     * Each tier list is independent, and nothing in this class stops a service from appearing in
     * more than one tier.
     */
    @ApiModelProperty("BASIC 服务")
    private List<ServiceStrategyStatusInfo> basic;
    @ApiModelProperty("PREMIUM 服务")
    private List<ServiceStrategyStatusInfo> premium;
    @ApiModelProperty("PLATINUM 服务")
    private List<ServiceStrategyStatusInfo> platinum;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
