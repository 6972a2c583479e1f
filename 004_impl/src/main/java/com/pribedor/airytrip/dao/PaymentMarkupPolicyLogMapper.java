/*
 * Stores and lists the change log of payment markup policies. MetaPaymentPolicyLogAdd appends a
 * batch of log rows in one statement, and getMetaPaymentLogAll returns one policy's whole log.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicyLog;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PaymentMarkupPolicyLogMapper extends BaseMapper<PaymentMarkupPolicyLog> {

    /**
     * All elements are written in one multi-row INSERT, so a successful call returns a count equal
     * to the list size.
     */
    @Insert("<script>INSERT INTO payment_markup_policy_log (log_id, opera_status, policy_id, market, passenger_number, payment_price_range, currency, status, remark, create_user_id, create_user_name, create_time, update_user_id, update_user_name, update_time) VALUES "
            + "<foreach collection='list' item='l' separator=','>(#{l.logId}, #{l.operaStatus}, #{l.policyId}, #{l.market}, #{l.passengerNumber}, #{l.paymentPriceRange}, #{l.currency}, #{l.status}, #{l.remark}, #{l.createUserId}, #{l.createUserName}, #{l.createTime}, #{l.updateUserId}, #{l.updateUserName}, #{l.updateTime})</foreach></script>")
    int MetaPaymentPolicyLogAdd(@Param("list") List<PaymentMarkupPolicyLog> list);

    /**
     * Sorted by update_time ascending, so the oldest entry comes first. Rows with the same
     * update_time have no fixed order between them.
     */
    @Select("SELECT * FROM payment_markup_policy_log WHERE policy_id = #{policyId} ORDER BY update_time")
    List<PaymentMarkupPolicyLog> getMetaPaymentLogAll(@Param("policyId") String policyId);
}
