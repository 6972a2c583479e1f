/*
 * Maintains payment_details rows keyed by pay_unique_id. Status polling pairs
 * getPaymentStatusList, which finds rows still open, with updatePaymentInfoById, which writes a
 * status. Duplicate cleanup uses getPayInfo to list repeated payments, getPayInfoDetail to give
 * the lowest id of one, and delPaymentById to remove a row by id.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.PaymentDetails;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface PaymentDetailsMapper extends BaseMapper<PaymentDetails> {
    /**
     * A null date drops the filter. The maximum over no rows is null.
     */
    @Select("<script>select max(create_time) from payment_details<if test='date != null'> where data_date = #{date}</if></script>")
    LocalDateTime getPaymentDetailsLatest(@Param("date") String date);

    /**
     * Deletes every row that shares the pay id, duplicates included.
     */
    @Delete("delete from payment_details where pay_unique_id = #{id}")
    int delPaymentDetailsById(@Param("id") String payUniqueId);

    int addPaymentDetails(List<PaymentDetails> list);

    @Select("select pay_unique_id from payment_details where create_time >= #{date}")
    HashSet<String> existIds(@Param("date") String date);

    @Select("select * from payment_details")
    List<PaymentDetails> getList();

    @Update("update payment_details set email_address = #{email} where id = #{id}")
    int updatePaymentDetailsById(@Param("id") Long id, @Param("email") String email);

    /** Rows whose payment has no final status yet. */
    @Select("select * from payment_details where payment_no is not null and (payment_status is null or payment_status in ('Unpaid', 'Pending', 'INIT'))")
    List<PaymentDetails> getPaymentStatusList();

    /**
     * Writes the same value to both payment_status and transaction_result.
     */
    @Update("update payment_details set payment_status = #{status}, transaction_result = #{status} where id = #{id}")
    int updatePaymentInfoById(@Param("id") Long id, @Param("status") String status);

    /** Payments stored more than once. */
    @Select("select pay_unique_id from payment_details where pay_unique_id is not null group by pay_unique_id having count(*) > 1")
    List<String> getPayInfo();

    /**
     * Returns min(id) as a String, or null when no row has the pay id.
     */
    @Select("select min(id) from payment_details where pay_unique_id = #{id}")
    String getPayInfoDetail(@Param("id") String payUniqueId);

    /**
     * Takes the id as a String, matching what getPayInfoDetail returns.
     */
    @Delete("delete from payment_details where id = #{id}")
    int delPaymentById(@Param("id") String id);
}
