/*
 * Declares the persistence operations for service packages: a paged search by example, a lookup by
 * id, insert and update, and a status change or delete across a list of ids.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.productPackage.ProductServicePackage;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProductServicePackageMapper extends BaseMapper<ProductServicePackage> {
    Page<ProductServicePackage> findServicePackageByConditionAndPage(ProductServicePackage productServicePackage);

    ProductServicePackage findServicePackageById(@Param("id") Long id);

    int insertServicePackage(ProductServicePackage productServicePackage);

    int updateServicePackage(ProductServicePackage productServicePackage);

    /**
     * One call applies the same status and operator to every id in idList.
     */
    int updateServicePackageOnOff(@Param("idList") List<Long> idList, @Param("status") int status, @Param("operator") String operator);

    int deleteServicePackage(@Param("idList") List<Long> idList);
}
