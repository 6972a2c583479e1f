/*
 * Loads all of test_baggage, five columns per row, into TestBaggage objects with no filter or
 * ordering.
 */
package com.pribedor.airytrip.dao;

import com.pribedor.airytrip.data.baggage.TestBaggage;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface TestBaggageMapper {

    @Select("SELECT order_no, supplier_id, biz_no, biz_supplier_no, supplier_penalty_info FROM test_baggage")
    List<TestBaggage> selectList();
}
