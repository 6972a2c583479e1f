/*
 * Supports reloading a day: delCustomerBehevior clears every row of one data_date, and
 * addCustomerBehevior inserts a batch of rows.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.CustomerBehevior;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CustomerBeheviorMapper extends BaseMapper<CustomerBehevior> {
    /**
     * Returns the number of rows removed, which is zero when the date has none.
     */
    @Delete("delete from customer_behevior where data_date = #{date}")
    int delCustomerBehevior(@Param("date") String date);

    int addCustomerBehevior(List<CustomerBehevior> list);
}
