/*
 * Declares the data-processing contract for tracking and order records. Most methods take a
 * DataOverview as their processing context. They either store a list of typed rows (reviews,
 * search details, customer behavior, clicks, order creation, payments) or return lists and
 * timestamps for that context. Raw fastjson JSONObject lists come in through add, addOrderInfo and
 * addPayInfo, while typed rows go to the matching operation...Db or add methods. The get...Latest
 * methods each give one LocalDateTime per DataOverview.
 */
package com.pribedor.airytrip.data;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;

public interface DataService {
    int add(List<JSONObject> jsonObjectList, DataOverview dataOverview);

    int operationGeneralReviewsDb(DataOverview processingdataOverview, List<GeneralReview> generalReviews);
    int operationSearchDetailsMinutesDb(DataOverview processingdataOverview, List<SearchDetailsMinutes> searchDetails);
    int operationSearchDetailsDb(DataOverview processingdataOverview, List<SearchDetails> searchDetails);
    int operationCustomerBeheviorDb(DataOverview processingdataOverview, List<CustomerBehevior> customerBeheviors);
    void doCaseESDel();
    List<CustomerBehevior> getDhubCustomerBeheviors(DataOverview processingdataOverview);
    /**
     * Returns void, so its outcome reaches callers only through the state it changes; the table it
     * works on is picked by name at call time.
     */
    void getOrderAndPayRepairListsByDb(DataOverview processingdataOverview, String tableName);
    LocalDateTime getClickingDetailsLatest(DataOverview processingdataOverview);
    LocalDateTime getOrderCreatingDetailsLatest(DataOverview processingdataOverview);
    LocalDateTime getPaymentDetailsLatest(DataOverview processingdataOverview);
    /**
     * Unlike the other operation...Db methods, this one takes two lists of the same
     * ClickingDetails type, which keeps crawler clicks apart from regular ones.
     */
    int operationClickingDetailsDb(DataOverview processingdataOverview, List<ClickingDetails> clickingDetails, List<ClickingDetails> crawlerClickingDetails);
    int operationOrderCreatingDetailsDb(DataOverview processingdataOverview, List<OrderCreatingDetails> orderCreatingDetails);
    int operationPaymentDetailsDb(DataOverview processingdataOverview, List<PaymentDetails> paymentDetails);
    void addOrderInfo(List<JSONObject> results, DataOverview processingdataOverview);
    void addVerify(List<ClickingDetails> results, DataOverview processingdataOverview);
    void addOrder(DataOverview processingdataOverview, List<OrderCreatingDetails> res);
    void addPayInfo(List<JSONObject> results, DataOverview processingdataOverview);
    void addPay(DataOverview processingdataOverview, List<PaymentDetails> res);
    /**
     * Returns a HashSet, so the ids are distinct and callers can check membership directly; both
     * the date and the type are passed as plain strings.
     */
    HashSet<String> existIds(String date, String type);
    String getDayOfWeek(String dateString);
    int repairVerifyData();
    int repairOrderData();
    void getFailOrderInfo(DataOverview processingdataOverview, List<JSONObject> customizationBasicsDataByDb);
    int getPayRepairLists();
    int getBasicsDataByCidRepair(DataOverview dataOverview);
    List<GeneralReview> getBasicsDataByCidRepairView(DataOverview dataOverview);
    int getBasicsDataForPayEmail();
    Integer getClickRepairView(DataOverview dataOverview);
    int getPayStatusRepair(DataOverview dataOverview);
    int getPayInfo(DataOverview processingdataOverview);
}
