/*
 * Maps one row of mark_up_product_package: a JSON list of price range markups for a product type,
 * quotation type, group, market, package property and route type. Routes are each wrapped in ";"
 * before joining, so a text search for ";PEK-SHA;" cannot also match a longer code such as
 * ";PEK-SHAX;". MarkUpProductPackageLog keeps the same columns plus logId and operaStatus.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("mark_up_product_package")
public class MarkUpProductPackage {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private Integer productType;
    private String quotationType;
    private String groupCode;
    private String market;
    private Integer packageProperty;
    /**
     * Each route wrapped in ";" and joined by commas, e.g. ";PEK-SHA;,;SHA-CAN;".
     */
    private String route;
    private Integer routeType;
    /**
     * JSON array of airline codes.
     */
    private String air;
    /**
     * Holds the markup list as JSON text, which callers parse.
     */
    private String priceRangeMarkUpListJson;
    private String remark;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
