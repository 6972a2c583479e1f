package com.pribedor.airytrip.dao;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentGroupBill;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface PaymentBillMapper extends BaseMapper<PaymentBill> {
    /** tableName is payment_bill or a derived table built by the callers; it goes into FROM as written. */
    List<JSONObject> getPaymentBillInfos(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDate(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrand(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    @Select("select * from payment_bill order by id limit #{offset}, #{size}")
    List<PaymentBill> getPayRepairLists(@Param("offset") int offset, @Param("size") int size);
}
