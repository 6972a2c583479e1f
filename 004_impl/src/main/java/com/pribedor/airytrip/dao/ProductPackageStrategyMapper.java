/*
 * Declares a paged search, a lookup by id, duplicate checks and bulk status and delete operations
 * for product package strategies. None of its methods carries an SQL annotation, so MyBatis binds
 * each one to a mapped statement under its method name.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.productPackage.ProductPackageStrategy;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProductPackageStrategyMapper extends BaseMapper<ProductPackageStrategy> {
    /**
     * The returned Page is limited only when PageHelper.startPage is called first on the same
     * thread.
     */
    Page<ProductPackageStrategy> findPackageStrategyByConditionAndPage(ProductPackageStrategy productPackageStrategy);

    ProductPackageStrategy findProductPackageStrategyById(@Param("id") Long id);

    boolean existByParameters(@Param("marketList") List<String> marketList, @Param("productType") int productType, @Param("groupCode") String groupCode);

    /**
     * Takes the same market list, product type and group code as existByParameters, but returns
     * ids rather than a flag.
     */
    List<Long> updateExistByParameters(@Param("marketList") List<String> marketList, @Param("productType") int productType, @Param("groupCode") String groupCode);

    int insertPackageStrategy(ProductPackageStrategy productPackageStrategy);

    int updatePackageStrategy(ProductPackageStrategy productPackageStrategy);

    int updatePackageStrategyOnOff(@Param("idList") List<Long> idList, @Param("status") int status, @Param("operator") String operator);

    int deletePackageStrategy(@Param("idList") List<Long> idList);
}
