/*
 * Declares a paged search, insert, update, bulk delete, bulk status switching and a list of usable
 * entries for product services. None of its methods carries an SQL annotation, so each is bound
 * through a MyBatis mapped statement.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.productManagement.ProductService;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProductServiceMapper extends BaseMapper<ProductService> {
    Page<ProductService> findProductServiceByConditionAndPage(ProductService productService);

    int insertProductService(ProductService productService);

    int updateProductService(ProductService productService);

    int deleteProductService(@Param("idList") List<Long> idList);

    /**
     * The single status value applies to every id in idList.
     */
    int updateProductServiceOnOff(@Param("idList") List<Long> idList, @Param("status") int status);

    List<ProductService> usableProductServiceList();
}
