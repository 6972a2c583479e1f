/*
 * Declares paged search, insert, edit, batch status change and batch delete for product package
 * strategies.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;

import java.util.List;

public interface ProductPackageStrategyService {
    PageInfo<ProductPackageStrategyInfo> getProductPackageStrategyInfoByPage(ProductPackageStrategyInfo info, int pageNum, int pageSize);

    /**
     * Returns a Long, while the other write methods return int.
     */
    Long insertProductPackageStrategyInfo(ProductPackageStrategyInfo info);

    int updateProductPackageStrategyInfo(ProductPackageStrategyInfo info);

    /**
     * Along with the ids and status, takes a processRule string.
     */
    int updateProductPackageStrategyInfoOnOff(List<Long> idList, int status, String processRule);

    int deleteProductPackageStrategyInfoInfo(List<Long> idList);
}
