/*
 * Detail view of a product-package markup policy with the same conditions as
 * MarkUpProductPackageInfo. Here quotation type, group code and airlines arrive as plain strings,
 * and it adds an operation label and a history list made of instances of this same class.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.OfferTypeEnum;
import com.pribedor.airytrip.enums.PackagePropertyEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "产品包加价政策详情")
public class MarkUpProductPackageParam implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("产品包")
    private OfferTypeEnum productType;
    @ApiModelProperty("报价类型")
    private String quotationType;
    @ApiModelProperty("groupCode")
    private String groupCode;
    @ApiModelProperty("market")
    private List<String> marketList;
    @ApiModelProperty("打包属性")
    private PackagePropertyEnum packageProperty;
    @ApiModelProperty("航线")
    private List<String> routeList;
    @ApiModelProperty("航程类型")
    private RouteTypeEnum routeType;
    @ApiModelProperty("航司, JSON 数组")
    private String air;
    @ApiModelProperty("价格区间加价")
    private List<PriceRangeMarkUpInfo> priceRangeMarkUpList;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("日志操作: 新建/修改")
    private String operaStatus;
    /**
     * Each history entry is itself a MarkUpProductPackageParam and can in turn carry its own
     * logInfos and operaStatus.
     */
    @ApiModelProperty("历史记录")
    private List<MarkUpProductPackageParam> logInfos;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
