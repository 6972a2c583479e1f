/*
 * Reads payment bills through a filtered list search, a set of report aggregations over a table
 * the caller chooses, and an offset-based scan of the whole table. The aggregation methods share
 * one parameter shape: a status list, a table name and a DataOverview filter. They carry no SQL
 * annotation, so MyBatis resolves each one to a mapped statement under its method name. The list
 * search and the scan carry their SQL inline.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.pojo.payment.OrderPageableRequest;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.entity.payment.PaymentGroupBill;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PaymentBillMapper extends BaseMapper<PaymentBill> {

    /**
     * Each condition is added only for a set field. startTime and endTime bound create_time
     * inclusively and are compared as they are passed in. The comparison signs are written as &gt;
     * and &lt; because the script is parsed as XML.
     */
    @Select("<script>SELECT * FROM payment_bill <where>"
            + "<if test='billNo != null and billNo != \"\"'> AND bill_no = #{billNo}</if>"
            + "<if test='orderNo != null and orderNo != \"\"'> AND order_no = #{orderNo}</if>"
            + "<if test='transactionId != null and transactionId != \"\"'> AND transaction_id = #{transactionId}</if>"
            + "<if test='platform != null and platform != \"\"'> AND platform = #{platform}</if>"
            + "<if test='status != null'> AND status = #{status}</if>"
            + "<if test='startTime != null and startTime != \"\"'> AND create_time &gt;= #{startTime}</if>"
            + "<if test='endTime != null and endTime != \"\"'> AND create_time &lt;= #{endTime}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<PaymentBill> findByCondition(OrderPageableRequest request);
    /** tableName is payment_bill or a derived table built by the callers; it goes into FROM as written. */
    List<JSONObject> getPaymentBillInfos(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    /**
     * Takes the same statusList, tableName and dataOverview parameters as getPaymentBillInfos. It
     * returns PaymentGroupBill rows instead of JSON objects.
     */
    List<PaymentGroupBill> getPaymentBillGroupInfoByDate(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrand(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMetaMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMeta(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    List<PaymentGroupBill> getPaymentBillGroupInfoByDateBrandMarket(@Param("statusList") List<Integer> statusList, @Param("tableName") String tableName, @Param("dataOverview") DataOverview dataOverview);

    /**
     * Reads the table in id order, one slice at a time. offset is the number of rows to skip: with
     * size 500 and offset 1000, it returns rows 1001 to 1500 in id order.
     */
    @Select("select * from payment_bill order by id limit #{offset}, #{size}")
    List<PaymentBill> getPayRepairLists(@Param("offset") int offset, @Param("size") int size);
}
