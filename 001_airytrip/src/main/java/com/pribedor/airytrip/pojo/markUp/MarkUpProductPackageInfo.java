/*
 * Holds one product-package markup policy as the API returns it. Its matching conditions are
 * mostly typed as enums, and it also carries a list of price-range markups, a status, and the last
 * operator and update time.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.OfferTypeEnum;
import com.pribedor.airytrip.enums.PackagePropertyEnum;
import com.pribedor.airytrip.enums.QuotationTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.util.Set;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "产品包加价政策")
public class MarkUpProductPackageInfo implements Serializable {
    /**
     * Fixed at 1 so the serialized form stays compatible when fields are added; otherwise Java
     * would derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("产品包")
    private OfferTypeEnum productType;
    @ApiModelProperty("报价类型")
    private QuotationTypeEnum quotationType;
    @ApiModelProperty("groupCode")
    private GroupCodeEnum groupCode;
    @ApiModelProperty("market")
    private List<String> marketList;
    @ApiModelProperty("打包属性")
    private PackagePropertyEnum packageProperty;
    @ApiModelProperty("航线, 如 PEK-SHA")
    private List<String> routeList;
    @ApiModelProperty("航程类型")
    private RouteTypeEnum routeType;
    /**
     * A Set, so an airline code listed twice is kept once. The Param form of this policy carries
     * the same data as a JSON array string instead.
     */
    @ApiModelProperty("航司")
    private Set<String> air;
    @ApiModelProperty("价格区间加价")
    private List<PriceRangeMarkUpInfo> priceRangeMarkUpList;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
