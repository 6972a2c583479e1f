/*
 * MyBatis-Plus mapper over PaymentBill rows that keeps BaseMapper's generic CRUD methods and adds
 * eight grouping queries, each returning a list of PaymentGroupBill rows. Every query has the same
 * signature: a status list, a table name and a DataOverview filter object. A caller switches the
 * grouping by calling a different method with unchanged arguments.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentGroupBill;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Payment bill counts grouped by the order's business time (business_create_time) instead of the bill's create_time.
 */
@Mapper
public interface BusinessTimePaymentBillMapper extends BaseMapper<PaymentBill> {

    List<PaymentGroupBill> getPaymentBillGroupInfoByDate(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrand(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    /**
     * The eight method names cover every combination of the Brand, Meta and Market suffixes after
     * Date, from none of them to all three.
     */
    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);
}
