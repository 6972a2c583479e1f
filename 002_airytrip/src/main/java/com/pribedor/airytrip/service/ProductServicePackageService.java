/*
 * Declares paged search, lookup by id, insert, edit, batch status change and batch delete for
 * product service packages.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfoNew;

import java.util.List;

public interface ProductServicePackageService {
    PageInfo<ProductServicePackageInfo> getProductServicePackageInfoByPage(ProductServicePackageInfo info, int pageNum, int pageSize);

    /**
     * Lookup by id returns ProductServicePackageInfoNew, a different type from the
     * ProductServicePackageInfo pages and writes use.
     */
    ProductServicePackageInfoNew getProductServicePackageInfoById(Long id);

    /**
     * Returns a Long, while the other write methods return int.
     */
    Long insertProductServicePackageInfo(ProductServicePackageInfo info);

    int updateProductServicePackageInfo(ProductServicePackageInfo info);

    int updateProductServicePackageInfoOnOff(List<Long> idList, int status);

    int deleteProductServicePackageInfoInfo(List<Long> idList);
}
