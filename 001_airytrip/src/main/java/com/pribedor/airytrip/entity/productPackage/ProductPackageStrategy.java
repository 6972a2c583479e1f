/*
 * Maps one row of product_package_strategy: a package strategy for a market, product type and
 * group, held as JSON text of PackageStrategyInfo and parsed outside this class.
 */
package com.pribedor.airytrip.entity.productPackage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("product_package_strategy")
public class ProductPackageStrategy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String market;
    private Integer productType;
    private String groupCode;
    /**
     * JSON of PackageStrategyInfo.
     */
    private String packageStrategyJson;
    /**
     * A free-text note kept beside the strategy, separate from the JSON.
     */
    private String remark;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
