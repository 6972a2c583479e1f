/*
 * Declares paged search, insert, edit, batch delete and batch status change for product services,
 * plus an unpaged list of usable services.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.productManagement.ProductServiceInfo;
import com.pribedor.airytrip.pojo.productManagement.UsableProductServiceInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ProductServiceService {
    PageInfo<ProductServiceInfo> findProductServiceByConditionAndPage(ProductServiceInfo productServiceInfo, int pageNum, int pageSize);

    Long insertProductService(ProductServiceInfo productServiceInfo);

    int updateProductService(ProductServiceInfo productServiceInfo);

    int deleteProductService(List<Long> idList);

    int updateProductServiceOnOff(@Param("idList") List<Long> ids, @Param("status") int status);

    /**
     * Takes no filter and returns a plain list, not a page.
     */
    List<UsableProductServiceInfo> usableProductServiceList();
}
