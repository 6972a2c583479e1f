/*
 * Returns each distinct supplier code found in supplier_on_off, sorted, with no BaseMapper entity.
 */
package com.pribedor.airytrip.dao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SupplierMapper {

    @Select("SELECT DISTINCT supplier_code FROM supplier_on_off ORDER BY supplier_code")
    List<String> findSupplierList();
}
