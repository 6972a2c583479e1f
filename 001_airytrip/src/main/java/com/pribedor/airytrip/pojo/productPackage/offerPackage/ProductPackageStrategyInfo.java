/*
 * Product packaging strategy policy: a policy id scoped by markets, product type and group code.
 * It holds one nested PackageStrategyInfo, plus status, remark, and the last operator and time.
 * ProductPackageStrategyOperateHistoryDto keeps lists of these records in its history entries.
 */
package com.pribedor.airytrip.pojo.productPackage.offerPackage;

import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.ProductTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "产品打包策略")
public class ProductPackageStrategyInfo implements Serializable {
    /**
     * A fixed serial id, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("market")
    private List<String> marketList;
    @ApiModelProperty("产品类型")
    private ProductTypeEnum productType;
    @ApiModelProperty("groupCode")
    private GroupCodeEnum groupCode;
    @ApiModelProperty("打包策略")
    private PackageStrategyInfo packageStrategyInfo;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
