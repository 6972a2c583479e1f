/*
 * Maps one row of product_service_package: a JSON array of service strategies tied to the markets
 * in one comma-joined column. Using the markets means splitting that text, e.g. "US,GB" gives US
 * and GB.
 */
package com.pribedor.airytrip.entity.productPackage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("product_service_package")
public class ProductServicePackage {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    /**
     * Markets joined by commas.
     */
    private String market;
    /**
     * JSON array of ServiceStrategyInfo.
     */
    private String packageStrategyJson;
    /**
     * A free-text note, kept apart from the strategy JSON.
     */
    private String remark;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
