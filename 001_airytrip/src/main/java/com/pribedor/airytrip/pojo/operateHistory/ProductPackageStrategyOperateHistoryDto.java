/*
 * History record that links an operator and an operation time to the product packaging strategy
 * records of one operation. Unlike those records, this class is not Serializable.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ProductPackageStrategyOperateHistoryDto {
    private Long id;
    private List<ProductPackageStrategyInfo> productPackageStrategyInfoList;
    private String operator;
    private Date operateTime;
}
