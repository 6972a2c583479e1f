/*
 * Loads payment extension log rows for a set of bill numbers with one IN query.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.PaymentExtendLog;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PaymentExtendLogMapper extends BaseMapper<PaymentExtendLog> {

    /**
     * One placeholder is bound per bill number. Repeated bill numbers do not repeat rows, because
     * IN is a membership test.
     */
    @Select("<script>SELECT * FROM payment_extend_log WHERE bill_no IN "
            + "<foreach collection='billNos' item='b' open='(' separator=',' close=')'>#{b}</foreach></script>")
    List<PaymentExtendLog> getPaymentExtend(@Param("billNos") List<String> billNos);
}
