/*
 * Records operation history entries, each holding JSON snapshots of changed configuration lists,
 * and reads them back. insertOperateHistory stores one entry and writes its generated id back. The
 * lookups select either by annotation_value, optionally narrowed by id and associated id, or by
 * policy_id, and return the latest operate_time first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.OperateHistory;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface OperateHistoryMapper extends BaseMapper<OperateHistory> {

    /**
     * Only the listed columns are written, and the generated key is placed in operateHistory.id.
     */
    @Insert("INSERT INTO operate_history (meta_list_json, supplier_list_json, meta_traffic_list_json, meta_supplier_list_json,"
            + " product_package_strategy_list_json, mark_up_product_package_list_json, mark_up_flexible_refund_list_json, meta_fee_list_json,"
            + " annotation_value, associated_id, operator, operate_time, payment_history_json, policy_id, markup_history_json,"
            + " product_package_history_json, booking_rules_history_json) VALUES (#{metaListJson}, #{supplierListJson}, #{metaTrafficListJson},"
            + " #{metaSupplierListJson}, #{productPackageStrategyListJson}, #{markUpProductPackageListJson}, #{markUpFlexibleRefundListJson},"
            + " #{metaFeeListJson}, #{annotationValue}, #{associatedId}, #{operator}, #{operateTime}, #{paymentHistoryJson}, #{policyId},"
            + " #{markupHistoryJson}, #{productPackageHistoryJson}, #{bookingRulesHistoryJson})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertOperateHistory(OperateHistory operateHistory);

    /**
     * annotation_value is always part of the filter, and a null annotationValue makes the equality
     * never true, so nothing is returned. id and associatedId each narrow the result only when
     * non-null.
     */
    @Select("<script>SELECT * FROM operate_history WHERE annotation_value = #{annotationValue}"
            + "<if test='id != null'> AND id = #{id}</if>"
            + "<if test='associatedId != null'> AND associated_id = #{associatedId}</if>"
            + " ORDER BY operate_time DESC, id DESC</script>")
    List<OperateHistory> selectOperateHistory(@Param("id") Long id, @Param("associatedId") Long associatedId,
            @Param("annotationValue") String annotationValue);

    /**
     * Entries with equal operate_time are ordered by id descending.
     */
    @Select("SELECT * FROM operate_history WHERE policy_id = #{policyId} ORDER BY operate_time DESC, id DESC")
    List<OperateHistory> selectOperatePaymentHistory(@Param("policyId") String policyId);
}
