/*
 * Turns flight search, verification, order and payment data into daily report tables:
 * GeneralReview, CustomerBehevior, ClickingDetails, OrderCreatingDetails and PaymentDetails
 * records, written through MyBatis mappers. Raw rows come from a second DataSource through
 * hand-written JDBC (the execute*Query methods). They are reshaped in Java, with provider strings
 * split, dates reformatted and gaps filled from related rows, and then handed to the operation*Db
 * methods. Those write methods are transactional, and calls to them inside this class go through
 * the lazily injected self reference so Spring's transaction proxy applies. Several of them
 * replace a whole day's rows by deleting by date before inserting. A second group of methods
 * repairs stored rows in place: it removes duplicates, re-derives payment status labels,
 * anonymises emails and recounts per-cid overview figures.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.excel.ExcelWriter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.data.ClickingDetailsMapper;
import com.pribedor.airytrip.dao.data.CrawlerClickingDetailsMapper;
import com.pribedor.airytrip.dao.data.CustomerBeheviorMapper;
import com.pribedor.airytrip.dao.data.GeneralReviewMapper;
import com.pribedor.airytrip.dao.data.OrderCreatingDetailsMapper;
import com.pribedor.airytrip.dao.data.PaymentDetailsMapper;
import com.pribedor.airytrip.dao.data.SearchDetailsMapper;
import com.pribedor.airytrip.dao.data.SearchDetailsMinutesMapper;
import com.pribedor.airytrip.data.ClickingDetails;
import com.pribedor.airytrip.data.CustomerBehevior;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.DataService;
import com.pribedor.airytrip.data.GeneralReview;
import com.pribedor.airytrip.data.NewBurialPoint;
import com.pribedor.airytrip.data.OrderCreatingDetails;
import com.pribedor.airytrip.data.PaymentDetails;
import com.pribedor.airytrip.data.SearchDetails;
import com.pribedor.airytrip.data.SearchDetailsMinutes;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.service.OperateHistoryService;
import com.pribedor.airytrip.service.impl.data.basic.NewCNEventEnum;
import com.pribedor.airytrip.service.impl.data.dhub.VerifyDetail;
import com.pribedor.airytrip.service.impl.data.dhub.VerifyOrderInfo;
import com.pribedor.airytrip.service.impl.data.dhub.VerifyOrderMsgInfo;
import com.pribedor.airytrip.service.impl.data.dhub.VerifyPayInfo;
import com.pribedor.airytrip.service.impl.util.Email2IDGenerator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.dubbo.common.utils.CollectionUtils;
import org.apache.dubbo.common.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton implementing DataService. Its only fields are the logger and injected beans, so
 * concurrent calls share nothing but the mappers, the helper beans and the DataSource; every other
 * value lives in method locals.
 */
@Service
public class DataServiceImpl implements DataService {

    private static final Logger log = LoggerFactory.getLogger(DataServiceImpl.class);

    /**
     * Reads and writes the per-cid daily overview rows. add, getBasicsDataByCidRepair and its view
     * variant all go through it, and operationGeneralReviewsDb uses it to delete a day before
     * re-inserting.
     */
    @Autowired
    private GeneralReviewMapper generalReviewMapper;
    /**
     * Used only by operationSearchDetailsDb, which deletes a day's rows and re-inserts them in
     * slices of at most 1000.
     */
    @Autowired
    private SearchDetailsMapper searchDetailsMapper;
    /**
     * Used only by operationSearchDetailsMinutesDb, with the same delete-by-date and 1000-row
     * slicing as the search details table.
     */
    @Autowired
    private SearchDetailsMinutesMapper searchDetailsMinutesMapper;
    /**
     * Holds the verification rows that are not routed to the crawler table. It also supplies the
     * latest-row lookup, the existing ids for verifydata_log, the duplicate repair and the country
     * and day repair.
     */
    @Autowired
    private ClickingDetailsMapper clickingDetailsMapper;
    /**
     * Separate table for rows whose firstOrNonFirstVerify equals the crawler label tested in
     * addVerify. existIds merges its ids with the main clicking table's ids.
     */
    @Autowired
    private CrawlerClickingDetailsMapper crawlerClickingDetailsMapper;
    /**
     * Order detail table. It is written by operationOrderCreatingDetailsDb, deduplicated by
     * repairOrderData and queried for existing ids under orderdata_log.
     */
    @Autowired
    private OrderCreatingDetailsMapper orderCreatingDetailsMapper;
    /**
     * Payment detail table. It is written by operationPaymentDetailsDb and also rewritten in place
     * by the pay repair, status repair and email repair methods.
     */
    @Autowired
    private PaymentDetailsMapper paymentDetailsMapper;
    /**
     * Used only by operationCustomerBeheviorDb, which deletes a day and inserts the whole list in
     * one call.
     */
    @Autowired
    private CustomerBeheviorMapper customerBeheviorMapper;
    @Autowired
    @Lazy
    private DataServiceImpl dataService;
    /**
     * The bean chosen by this qualifier is the source for every execute*Query method. Each query
     * call opens its own connection from it and closes it in a finally block.
     */
    @Autowired
    @Qualifier("dhubDataSource")
    private DataSource dhubDataSource;

    /**
     * Used only by doCaseESDel, which hands it a three-days-ago time window.
     */
    @Autowired
    private OperateHistoryService operateHistoryService;
    /**
     * Source of payment bills for getPayRepairLists (paged reads) and getPayStatusRepair
     * (single-row lookups by bill number).
     */
    @Autowired
    private PaymentBillMapper paymentBillMapper;
    /**
     * orderBasicsData, payBasicsData and startPayBasicsData supply group counts for the cid
     * recount methods. Every map they return is keyed by data date followed directly by cid site,
     * and calculateValue turns two counts into the rate text that parsePercentageToDecimal then
     * converts.
     */
    @Autowired
    private OrderBasicsData orderBasicsData;
    @Autowired
    private PayBasicsData payBasicsData;
    @Autowired
    private StartPayBasicsData startPayBasicsData;
    /**
     * Used only by getClickRepairView, for the country lookups and the lead-time and trip-duration
     * day counts.
     */
    @Autowired
    private VerifyBasicsData verifyBasicsData;

    /**
     * Only the first element of res is read, and only its Child array. Each child JSON object
     * becomes one GeneralReview for the day in startDateInit. Returns the insert count from
     * operationGeneralReviewsDb, or 0 when res or Child is empty, so 0 does not tell "nothing to
     * do" apart from "nothing inserted".
     */
    @Override
    public int add(List<JSONObject> res, DataOverview processingdataOverview) {
        if (!CollectionUtils.isEmpty(res)) {
            JSONObject cidInfo = res.get(0);
            // Child must be a JSON array of objects; the cast below throws ClassCastException for
            // any element that is not a JSONObject.
            JSONArray arrays = cidInfo.getJSONArray("Child");
            if (!CollectionUtils.isEmpty(arrays)) {
                List<GeneralReview> generalReviews = new ArrayList<>(arrays.size());
                // Computed once, because every row of one call shares the same data date.
                // getDayOfWeek throws DateTimeParseException if startDateInit is not exactly
                // yyyy-MM-dd, which aborts before anything is written.
                String dayOfWeek = getDayOfWeek(processingdataOverview.getStartDateInit());
                for (Object array : arrays) {
                    JSONObject generalReviewObject = (JSONObject) array;
                    GeneralReview generalReview = new GeneralReview();
                    generalReview.setDataDate(processingdataOverview.getStartDateInit());
                    generalReview.setDayOfTheWeek(dayOfWeek);
                    generalReview.setCidSite(generalReviewObject.getString("Cid"));
                    // The Cid is split on underscores and the second piece becomes the meta
                    // source, so AB_XY_Z gives XY. A Cid without an underscore leaves metaSource
                    // unset, while cidSite always keeps the full text.
                    String[] cids = generalReviewObject.getString("Cid").split("_");
                    if (cids.length > 1) {
                        generalReview.setMetaSource(cids[1]);
                    }
                    // Taken per row, so the create times within one call can differ by the time
                    // the loop takes.
                    String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    // fastjson's getIntValue returns 0 for a missing or null key, so absent
                    // counters are stored as 0 rather than null. The rate fields go through
                    // parsePercentageToDecimal instead and stay null when their text is empty.
                    generalReview.setTotalSearches(generalReviewObject.getIntValue("Total_Searches"));
                    generalReview.setSuccessfulSearches(generalReviewObject.getIntValue("Successful_Searches"));
                    // Rates may arrive as percent text such as 12.5% or as a plain fraction; both
                    // end up as a fraction, 0.125 in this example.
                    generalReview.setSuccessfulSearchRate(parsePercentageToDecimal(generalReviewObject.getString("Successful_Search_Rate")));
                    generalReview.setMetaClicks(generalReviewObject.getIntValue("Click_Number_of_Verifications"));
                    generalReview.setFirstVerifyCounts(generalReviewObject.getIntValue("First_Number_of_Verifications"));
                    generalReview.setFirstVerifySuccessCounts(generalReviewObject.getIntValue("First_Successful_Verifications"));
                    generalReview.setTotalVerifyToB2b(generalReviewObject.getIntValue("Total_Number_of_Verifications"));
                    generalReview.setTotalVerifySuccessFromB2b(generalReviewObject.getIntValue("Successful_Verifications"));
                    generalReview.setSuccessfulVerificationRateB2b(parsePercentageToDecimal(generalReviewObject.getString("Successful_Verifications_Rate")));
                    generalReview.setTotalGeneratedOrders(generalReviewObject.getIntValue("Total_Generate_Orders"));
                    generalReview.setSuccessfulOrderGenerations(generalReviewObject.getIntValue("Successful_Order_Generations"));
                    generalReview.setSuccessfulOrderGenerationRate(parsePercentageToDecimal(generalReviewObject.getString("Successful_Order_Generation_Rate")));
                    generalReview.setTotalPaymentRequests(generalReviewObject.getIntValue("Total_Payment_Requests"));
                    generalReview.setCreateUser("System");
                    generalReview.setCreateTime(now);
                    generalReview.setNumberOfOrdersRequestedPayment(generalReviewObject.getIntValue("Number_of_Orders_Requested_Payment"));
                    generalReview.setSuccessfulPayments(generalReviewObject.getIntValue("Successful_Payments"));
                    generalReview.setSuccessfulPaymentRate(parsePercentageToDecimal(generalReviewObject.getString("Successful_Payment_Rate")));
                    generalReview.setVerificationGenerationRate(parsePercentageToDecimal(generalReviewObject.getString("Verification_Generation_Rate")));
                    generalReview.setGenerationPaymentRate(parsePercentageToDecimal(generalReviewObject.getString("Generation_Payment_Rate")));
                    generalReview.setVerificationPaymentRate(parsePercentageToDecimal(generalReviewObject.getString("Verification_Payment_Rate")));
                    generalReviews.add(generalReview);
                }

                // generalReviews gets one entry per Child element, so this check passes whenever
                // Child was non-empty.
                if (!CollectionUtils.isEmpty(generalReviews)) {
                    // Called through the self proxy so that the delete and the insert run in one
                    // transaction.
                    int i = dataService.operationGeneralReviewsDb(processingdataOverview, generalReviews);
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Replaces the whole day. Every overview row for startDateInit is deleted and the new list is
     * inserted, both in one transaction, so an insert failure rolls the delete back and the old
     * rows survive. Rows of that date whose cid is missing from the new list are not re-created,
     * because the delete is not limited to the incoming cids. add only calls it with a non-empty
     * list.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationGeneralReviewsDb(DataOverview processingdataOverview, List<GeneralReview> generalReviews) {
        generalReviewMapper.delGeneralReviews(processingdataOverview.getStartDateInit());
        int i = generalReviewMapper.addGeneralReviews(generalReviews);
        return i;
    }


    /**
     * Returns -1 for an empty list without touching the table, so an empty feed never wipes a day.
     * Otherwise it deletes the date's rows and inserts slices of 1000 in one transaction. With
     * 2500 rows the slices are 0–999, 1000–1999 and 2000–2499, giving three mapper calls, and the
     * return value is the sum of their counts.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationSearchDetailsMinutesDb(DataOverview processingdataOverview, List<SearchDetailsMinutes> searchDetails) {
        if (CollectionUtils.isEmpty(searchDetails)) {
            return -1;
        }
        // The delete covers the whole date and runs before any insert; an exception in a later
        // slice rolls back both the delete and the earlier slices.
        searchDetailsMinutesMapper.delSearchDetailsMinutes(processingdataOverview.getStartDateInit());
        int batchSize = 1000;
        int sum = 0;
        for (int i = 0; i < searchDetails.size(); i += batchSize) {
            // subList is a view of the caller's list, so that list must not change structurally
            // during the loop. Math.min keeps the last slice inside the bounds.
            List<SearchDetailsMinutes> batchList = searchDetails.subList(i, Math.min(i + batchSize, searchDetails.size()));
            int count = searchDetailsMinutesMapper.addSearchDetailsMinutes(batchList);
            sum += count;
            log.info("DataServiceImpl类,operationSearchDetailsMinutesDb,第{}次插入数据,插入总和：{}", count, sum);
        }
        return sum;
    }

    /**
     * Same pattern as the minutes variant, applied to the search details table. It returns -1 on
     * empty input, then deletes by date and inserts at most 1000 rows per statement, and any
     * exception rolls all of it back together.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationSearchDetailsDb(DataOverview processingdataOverview, List<SearchDetails> searchDetails) {
        if (CollectionUtils.isEmpty(searchDetails)) {
            return -1;
        }
        // The delete runs only once non-empty input is confirmed; the -1 return above is what
        // keeps an empty list from clearing the date.
        searchDetailsMapper.delSearchDetails(processingdataOverview.getStartDateInit());
        int batchSize = 1000;
        int sum = 0;
        for (int i = 0; i < searchDetails.size(); i += batchSize) {
            List<SearchDetails> batchList = searchDetails.subList(i, Math.min(i + batchSize, searchDetails.size()));
            int count = searchDetailsMapper.addSearchDetails(batchList);
            sum += count;
            log.info("DataServiceImpl类,operationSearchDetailsDb方法,第{}次插入数据,插入总和：{}", count, sum);
        }
        return sum;
    }

    /**
     * Returns -1 on empty input. Otherwise it deletes the day's behaviour rows and inserts the
     * whole list in a single mapper call, without the 1000-row slicing used by the two search
     * tables.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationCustomerBeheviorDb(DataOverview processingdataOverview, List<CustomerBehevior> customerBeheviors) {
        if (CollectionUtils.isEmpty(customerBeheviors)) {
            return -1;
        }
        // Deleted by data date only, so both device types (1 and 2) for that day are replaced
        // together.
        customerBeheviorMapper.delCustomerBehevior(processingdataOverview.getStartDateInit());
        int i = customerBeheviorMapper.addCustomerBehevior(customerBeheviors);
        return i;
    }

    /**
     * Runs on the executor bean named esExecutor, so the caller returns at once and any failure
     * shows up only on that executor's thread. It targets the single calendar day three days
     * before now, from 00:00:00 to 23:59:59, and passes that window with true to caseESDel.
     */
    @Override
    @Async("esExecutor")
    public void doCaseESDel() {
        // Both window bounds use this second-precision pattern, which is the text form caseESDel
        // receives.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // 获取当前日期和时间
        LocalDateTime now = LocalDateTime.now();

        // 三天前的日期和时间
        LocalDateTime fiveDaysAgo = now.minus(3, ChronoUnit.DAYS);

        // 三天前的开始时间
        LocalDateTime startOfDay = fiveDaysAgo.toLocalDate().atStartOfDay();
        String startDateStr = startOfDay.format(formatter);
        //三天前的结束时间
        LocalDateTime endOfDay = fiveDaysAgo.toLocalDate().atTime(LocalTime.MAX);
        String endDateStr = endOfDay.format(formatter);

        // Any exception thrown here stays on the executor thread, and the log line below does not
        // run.
        operateHistoryService.caseESDel(startDateStr, endDateStr, true);
        log.info("DataServiceImpl类,doCaseESDel,case end,开始{}-结束{}", startDateStr, endDateStr);
    }

    /**
     * Runs two aggregate queries on the new_burial_point table for startDate to endDate: one for
     * desktop-like devices (type 1) and one for Android or iPhone user agents (type 2). getRes
     * then expands the results into one CustomerBehevior per cid and known event. Only rows with a
     * cid and no account are counted. The result is returned, not written.
     */
    @Override
    public List<CustomerBehevior> getDhubCustomerBeheviors(DataOverview processingdataOverview) {
        String dayOfWeek = getDayOfWeek(processingdataOverview.getStartDateInit());
        // LinkedHashMap keeps type 1 ahead of type 2, so getRes appends all desktop records before
        // the mobile ones.
        Map<Integer, List<NewBurialPoint>> userPointListMap = new LinkedHashMap<>();

        // Bound to the two ? placeholders of create_time BETWEEN, in this order; BETWEEN includes
        // both ends.
        List<?> timeRange = Arrays.asList(processingdataOverview.getStartDate(), processingdataOverview.getEndDate());
        // The device split is a set of case-variant LIKE tests. A row whose user_device is NULL
        // makes both the NOT LIKE and the LIKE conditions unknown, so it falls into neither list.
        // any_value takes the device, page and remark from an arbitrary row of each group.
        String sqlPc = "SELECT cid, brand, meta_source,any_value(user_device) userDevice, any_value(page_id) pageId, event_id eventId, any_value(remark) as 'remark', sum( mobile_count ) as 'mobile_count', count(DISTINCT CASE WHEN mobile_count = 1 THEN user_id END ) as 'mobile_user_count' , sum( pc_count ) as 'pc_count' , count( DISTINCT CASE WHEN pc_count = 1 THEN user_id END ) as 'pc_user_count', sum( total_count ) as 'total_count', count(DISTINCT(user_id)) as 'total_user_count' FROM new_burial_point WHERE  create_time between ?  and ? and cid is NOT null and account is null and (user_device not LIKE '%Android%' and user_device not LIKE '%android%' and user_device not LIKE '%iphone%'  and user_device not LIKE '%iPhone%') GROUP BY cid,brand,meta_source,page_id,event_id;";
        List<NewBurialPoint> pcNewBurialPoints = executeCustomQuery(processingdataOverview, sqlPc, 1, timeRange);
        String sqlH5 = "SELECT cid, brand, meta_source,any_value(user_device) userDevice, any_value(page_id) pageId, event_id eventId, any_value(remark) as 'remark', sum( mobile_count ) as 'mobile_count', count(DISTINCT CASE WHEN mobile_count = 1 THEN user_id END ) as 'mobile_user_count' , sum( pc_count ) as 'pc_count' , count( DISTINCT CASE WHEN pc_count = 1 THEN user_id END ) as 'pc_user_count', sum( total_count ) as 'total_count', count(DISTINCT(user_id)) as 'total_user_count' FROM new_burial_point WHERE  create_time between ?  and ? and cid is NOT null and account is null   and (user_device LIKE '%Android%' or user_device LIKE '%android%' or user_device LIKE '%iphone%'  or user_device LIKE '%iPhone%') GROUP BY cid,brand,meta_source,page_id,event_id;";
        // Same grouping and aggregates as the desktop query, with the device test inverted, and
        // tagged with type 2.
        List<NewBurialPoint> h5NewBurialPoints = executeCustomQuery(processingdataOverview, sqlH5, 2, timeRange);

        userPointListMap.put(1, pcNewBurialPoints);
        userPointListMap.put(2, h5NewBurialPoints);
        List<CustomerBehevior> list = new ArrayList<>();
        getRes(processingdataOverview, dayOfWeek, userPointListMap, list);
        return list;
    }

    /**
     * Reads the verification rows (type 2) of the given day-base table and maps each VerifyDetail
     * to a ClickingDetails record. The records are written through addVerify, which splits crawler
     * and non-crawler rows. This method deletes nothing before inserting.
     */
    @Override
    public void getOrderAndPayRepairListsByDb(DataOverview processingdataOverview, String tableName) {
        // Depart and return dates come from the source as yyyyMMddHHmm and are rewritten as
        // yyyy-MM-dd HH:mm:ss, so a twelve-digit value gains separators and :00 seconds. New
        // instances are made per call because SimpleDateFormat keeps mutable parse state and is
        // not safe to share between threads.
        SimpleDateFormat targetFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat originalFormatter = new SimpleDateFormat("yyyyMMddHHmm");
        List<VerifyDetail> verifyDetails = writeVerify(processingdataOverview, tableName, targetFormatter, originalFormatter, null, 0);

        if (!CollectionUtils.isEmpty(verifyDetails)) {
            List<ClickingDetails> res = new ArrayList<>(verifyDetails.size());
            for (VerifyDetail verifyDetail : verifyDetails) {

                ClickingDetails clickingDetail = new ClickingDetails();
                // Mapping is field by field, and several source columns land in differently named
                // targets. childSite fills both cidSite and metaSubSite, siteProvider becomes
                // supplier, and cardBrand becomes firstOrNonFirstVerify, which addVerify later
                // tests for the crawler label.
                clickingDetail.setVerifyRefTraceId(verifyDetail.getReferredTraceId());
                clickingDetail.setTraceId(verifyDetail.getTraceId());
                clickingDetail.setDataDate(verifyDetail.getDataDate());
                clickingDetail.setDayOfTheWeek(verifyDetail.getDayWeek());
                // writeVerify has already replaced the raw self-operated child_site value with its
                // bilingual label, so that label is what both fields store.
                clickingDetail.setCidSite(verifyDetail.getChildSite());
                clickingDetail.setBrand(verifyDetail.getBrand());
                clickingDetail.setMetaSource(verifyDetail.getMetaSource());
                clickingDetail.setMetaSubSite(verifyDetail.getChildSite());
                clickingDetail.setSupplier(verifyDetail.getSiteProvider());
                clickingDetail.setSubSupplier(verifyDetail.getSubProvider());
                clickingDetail.setFrom(verifyDetail.getDepartCode());
                clickingDetail.setDepartureTime(verifyDetail.getDepartDate());
                clickingDetail.setTo(verifyDetail.getArriveCode());
                clickingDetail.setReturnTime(verifyDetail.getReturnDate());
                clickingDetail.setFlights(verifyDetail.getFlightNumber());
                clickingDetail.setAdultFare(verifyDetail.getAdultPrice());
                clickingDetail.setAdultTaxesFees(verifyDetail.getAdultTax());
                clickingDetail.setChildFare(verifyDetail.getChildPrice());
                clickingDetail.setChildTaxesFees(verifyDetail.getChildTax());
                clickingDetail.setInfantFare(verifyDetail.getInfantPrice());
                clickingDetail.setInfantFaxesFees(verifyDetail.getInfantTax());
                clickingDetail.setCurrency(verifyDetail.getCurrency());
                clickingDetail.setRedirectId(verifyDetail.getRedirectId());
                clickingDetail.setDevices(verifyDetail.getUserDevice());
                clickingDetail.setAirlines(verifyDetail.getProviderName());
                clickingDetail.setOnewayRoundTrip(verifyDetail.getTripType());
                clickingDetail.setTimeOfVerification(verifyDetail.getSyncTime());
                // statusAlias and message come from the VerifyDetail as writeVerify left it; this
                // loop does no status interpretation.
                clickingDetail.setResultOfVerification(verifyDetail.getStatusAlias());
                clickingDetail.setFailureReasons(verifyDetail.getMessage());
                // duration was read with getInt and stored from an int, so a NULL column arrives
                // here as 0 and longValue has a value to convert.
                clickingDetail.setTimeConsumption(verifyDetail.getDuration().longValue());
                clickingDetail.setFirstOrNonFirstVerify(verifyDetail.getCardBrand());
                // cardType is copied as the price-change flag. cardCompany and cvv2Reply carry the
                // adult and child price-change amounts, and threeDVersion and authCode the adult
                // and child price-change values below.
                clickingDetail.setVerifyPriceChangeOrNot(verifyDetail.getCardType());
                // Any text BigDecimal cannot parse throws NumberFormatException here. Nothing
                // catches it, so one malformed row stops the method before addVerify runs and
                // nothing is written.
                if (!StringUtils.isEmpty(verifyDetail.getCardCompany())) {
                    if (verifyDetail.getCardCompany().contains("-")) {
                        // cardCompany holding "a - b" or "a-b" (a dash after a digit) becomes a
                        // minus b, e.g. "120 - 100" gives 20. A value with no such dash, such as a
                        // negative number, is parsed as a single number.
                        String[] split = verifyDetail.getCardCompany().split("(?<=\\d)\\s*-\\s*");
                        clickingDetail.setAdtPriceChangeValue(split.length > 1
                                ? new BigDecimal(split[0].trim()).subtract(new BigDecimal(split[1].trim()))
                                : new BigDecimal(split[0].trim()));
                    } else {
                        // Without a dash the whole text must be one plain number, e.g. 35 or
                        // 12.50.
                        clickingDetail.setAdtPriceChangeValue(new BigDecimal(verifyDetail.getCardCompany()));
                    }
                }
                if (!StringUtils.isEmpty(verifyDetail.getCvv2Reply())) {
                    if (verifyDetail.getCvv2Reply().contains("-")) {
                        // This splits on a bare dash and strips spaces from both parts, so
                        // "120-100" and "120 - 100" both give 20.
                        String[] split = verifyDetail.getCvv2Reply().split("-");
                        clickingDetail.setChdPriceChangeValue(new BigDecimal(split[0].replace(" ", "")).subtract(new BigDecimal(split[1].replace(" ", ""))));
                    } else {
                        clickingDetail.setChdPriceChangeValue(new BigDecimal(verifyDetail.getCvv2Reply()));
                    }
                }
                // Empty or null leaves adtPriceChange unset rather than zero.
                if (!StringUtils.isEmpty(verifyDetail.getThreeDVersion())) {
                    // threeDVersion is parsed as a plain decimal number, e.g. 15.5 gives 15.5,
                    // with the same uncaught NumberFormatException on other text.
                    clickingDetail.setAdtPriceChange(new BigDecimal(verifyDetail.getThreeDVersion()));
                }
                if (!StringUtils.isEmpty(verifyDetail.getAuthCode())) {
                    // authCode follows the same rule for the child value: only non-empty numeric
                    // text is stored.
                    clickingDetail.setChdPriceChange(new BigDecimal(verifyDetail.getAuthCode()));
                }

                clickingDetail.setCreateUser("System");
                // createTime is the run's end boundary rather than the wall clock, so every row of
                // one run shares it.
                clickingDetail.setCreateTime(processingdataOverview.getEndDateBottom());
                res.add(clickingDetail);
            }
            // Reached only with a non-empty list, so addVerify always receives at least one row
            // from here.
            addVerify(res, processingdataOverview);
            log.info("DataServiceImpl类,getOrderAndPayRepairListsByDb方法,orderCreatingDetails end ...");
        }
    }

    /**
     * Loads the type 2 rows of tableName, leaving out the five listed sources, and normalises each
     * one. The data date and weekday come from the date part of syncTime, the provider is split
     * into main and sub provider on a semicolon, and the depart and return dates are reformatted.
     * The table name is concatenated into the SQL rather than bound, because JDBC placeholders
     * cannot stand for identifiers.
     */
    private List<VerifyDetail> writeVerify(DataOverview processingdataOverview, String tableName, SimpleDateFormat targetFormatter, SimpleDateFormat originalFormatter, ExcelWriter excelWriter, int sheetNo
    ) {
        // child_site values equal to the self-operated marker are widened to the bilingual label,
        // so later code sees that label rather than the raw value. The camelCase aliases on the
        // card columns must match the labels executeVerifyQuery reads.
        String verifyDetailsSql = " SELECT source,\n" +
                "        brand,\n" +
                "        meta_source,\n" +
                "        (case when child_site = '自营' then '自营Self-operated' else child_site end) child_site,\n" +
                "        site_provider,\n" +
                "        depart_code,\n" +
                "        arrive_code,\n" +
                "        depart_date,\n" +
                "        return_date,\n" +
                "        trip_type,\n" +
                "        flight_number,\n" +
                "        adult_price,\n" +
                "        adult_tax,\n" +
                "        child_price,\n" +
                "        child_tax,\n" +
                "        infant_price,\n" +
                "        infant_tax,\n" +
                "        currency,\n" +
                "        redirect_id,\n" +
                "        user_device,\n" +
                "        provider_name,\n" +
                "        sync_time,\n" +
                "        `status`,\n" +
                "        `trace_id`,\n" +
                "        message,\n" +
                "        duration,\n" +
                "        referred_trace_id,card_brand cardBrand,\n" +
                "        card_type cardType,card_company cardCompany,\n" +
                "        cvv2_reply cvv2Reply,three_d_version threeDVersion,\n" +
                "        auth_code authCode\n" +
                "        FROM " + tableName + "\n" +
                "        WHERE type = 2 and source not in (\"ST_KAYAK_MX\",\n" +
                "        \"ST_KAYAK_CO\" ,\n" +
                "        \"ST_KAYAK_UY\",\n" +
                "        \"ST_KAYAK_BR\",\n" +
                "        \"ST_KAYAK_AR\"\n" +
                "        )";
        // executeVerifyQuery returns an empty list, not null, when the query fails, so in that
        // case the loop below simply does nothing.
        List<VerifyDetail> verifyDetails = executeVerifyQuery(processingdataOverview, verifyDetailsSql, 3);
        for (VerifyDetail verifyDetail : verifyDetails) {
            // syncTime is expected as a date, a space and a time. The first piece must be
            // yyyy-MM-dd for getDayOfWeek; otherwise the exception is logged and dayWeek and
            // dataDate stay unset for that row.
            String[] dateStrs = verifyDetail.getSyncTime().split(" ");
            try {
                verifyDetail.setDayWeek(getDayOfWeek(dateStrs[0]));
                verifyDetail.setDataDate(dateStrs[0]);
            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writeVerify2,", e);
            }

            try {
                if (Objects.nonNull(verifyDetail.getSiteProvider())) {
                    try {
                        String siteProvider = verifyDetail.getSiteProvider();
                        // A provider of P;S gives siteProvider P and subProvider S. Without a
                        // semicolon siteProvider is rewritten to the same value and subProvider
                        // stays null. Anything after a second semicolon is dropped.
                        String[] siteProviders = siteProvider.split(";");
                        verifyDetail.setSiteProvider(siteProviders[0]);
                        if (siteProviders.length > 1) {
                            verifyDetail.setSubProvider(siteProviders[1]);
                        }
                    } catch (Exception e) {
                        log.error("NewCReportTaskUtil类,writeVerify3,", e);
                    }

                }
            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writeVerify方法,供应商获取出错...,", e);
            }
            // formatDate leaves null as null and returns unparsable text unchanged, so a row never
            // loses its date here.
            verifyDetail.setDepartDate(formatDate(targetFormatter, originalFormatter, verifyDetail.getDepartDate()));
            verifyDetail.setReturnDate(formatDate(targetFormatter, originalFormatter, verifyDetail.getReturnDate()));

        }
        // The size logged is the number of type 2 rows read, whether or not their per-row fix-ups
        // succeeded.
        log.info("verifyDetails size {}", verifyDetails.size());
        return verifyDetails;
    }


    /**
     * Builds one order record per order number for a day-base table and stores them in
     * keyOrderInfo under the key order. writePay reads that entry to fill gaps in payment rows, so
     * writeOrder must run first with the same map. Type 5 rows are the order results, and type 3
     * rows with the same trace id supply missing route and price fields. The rows are then grouped
     * by order number, each group is collapsed into a single record, and every record is labelled
     * with the table's date key.
     */
    public List<VerifyOrderInfo> writeOrder(DataOverview processingdataOverview, String tableName, SimpleDateFormat targetFormatter, SimpleDateFormat originalFormatter, ExcelWriter excelWriter, int sheetNo,
                                            Map<String, Map<String, VerifyOrderInfo>> keyOrderInfo) {
        List<VerifyOrderInfo> verifyOrdersSuccess = null;
        List<VerifyOrderInfo> realVerifyOrders;
        List<VerifyOrderInfo> verifyOrdersInits = null;
        Map<String, VerifyOrderInfo> keyTraceIdValue = null;
        String dateKeyStart = null;
        String dateOfWeek = null;
        try {
            DateTimeFormatter dateMonthFormatter = DateTimeFormatter.ofPattern("yyyy/MM");
            DateTimeFormatter dateDayFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            // After the newc_day_base_ prefix, the table name must hold one yyyy-MM-dd date or two
            // joined by an underscore. Anything else fails in formatDateStr, is logged, and leaves
            // the date key and weekday null for every row.
            String dateStr = tableName.replace("newc_day_base_", "");
            String[] dateStrs = dateStr.split("_");
            if (dateStrs.length == 1) {
                dateKeyStart = formatDateStr(dateStrs[0], dateDayFormatter);
                dateOfWeek = getDayOfWeek(dateStrs[0]);
            } else {//如果一个月的总天数>20,展示月
                dateOfWeek = "-";
                // getDiffDay does not count the start day. So the 1st to the 30th of a month gives
                // 29 and is shown as yyyy/MM, while the 1st to the 15th gives 14 and is shown as
                // yyyy/MM/dd~yyyy/MM/dd.
                if (getDiffDay(dateStrs[0], dateStrs[1]) > 20) {//月展示
                    dateKeyStart = formatDateStr(dateStrs[0], dateMonthFormatter);
                } else {
                    dateKeyStart = formatDateStr(dateStrs[0], dateDayFormatter) + "~" + formatDateStr(dateStrs[1], dateDayFormatter);
                }
            }

        } catch (Exception e) {
            log.error("NewCReportTaskUtil类,writeOrder1,", e);
        }
        try {
            // The aliases must match the labels executeOrderQuery reads, such as paymentNo,
            // statusMsg and traceId. A missing alias makes the read throw on the first row,
            // leaving an empty list.
            String sqlVerifyOrdersSuccess = "  select `source`, brand,meta_source metaSource,\n" +
                    "        (case when child_site = '自营' then '自营Self-operated' else child_site end) childSite,site_provider\n" +
                    "        siteProvider,\n" +
                    "        order_number orderNumber,depart_code departCode,depart_code departCode,payment_no paymentNo,\n" +
                    "        arrive_code arriveCode, depart_date departDate,\n" +
                    "        return_date returnDate ,flight_number flightNumber,\n" +
                    "        adult_price adultPrice,adult_tax adultTax ,child_price childPrice,\n" +
                    "        child_tax childTax ,infant_price infantPrice,infant_tax infantTax,\n" +
                    "        user_device userDevice,validating_carrier validatingCarrier,message,\n" +
                    "        (case when trip_type = 1 then '单程Oneway' else '往返Rountrip' end) tripTypeName,created_date_time createdDateTime,status_msg statusMsg,failure,status,trace_id traceId from " + tableName + " where type = 5 and source not in (\"ST_KAYAK_MX\",\"ST_KAYAK_CO\" ,\"ST_KAYAK_UY\",\"ST_KAYAK_BR\",\"ST_KAYAK_AR\")";
            // The no-parameter overload is used because this SQL has no placeholders.
            verifyOrdersSuccess = executeOrderQuery(processingdataOverview, sqlVerifyOrdersSuccess, 0);

            /**
             * 查询 traceId 的数据变更
             */
            List<String> traceIds = verifyOrdersSuccess.stream().map(VerifyOrderInfo::getTraceId).filter(Objects::nonNull).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(traceIds)) {
                // One ? per trace id, so three ids give (?, ?, ?). executeOrderQuery binds the
                // values in list order, and since both come from the same list the placeholder
                // count always equals the number of values. A large id list produces an equally
                // large IN clause.
                String inClause = String.join(", ", Collections.nCopies(traceIds.size(), "?"));
                inClause = "(" + inClause + ")";
                String sqlVerifyOrders = "  select `source`, brand,meta_source metaSource,\n" +
                        "        (case when child_site = '自营' then '自营Self-operated' else child_site end) childSite,site_provider\n" +
                        "        siteProvider,\n" +
                        "        order_number orderNumber,depart_code departCode,depart_code departCode,payment_no paymentNo,\n" +
                        "        arrive_code arriveCode, depart_date departDate,\n" +
                        "        return_date returnDate ,flight_number flightNumber,\n" +
                        "        adult_price adultPrice,adult_tax adultTax ,child_price childPrice,\n" +
                        "        child_tax childTax ,infant_price infantPrice,infant_tax infantTax,\n" +
                        "        user_device userDevice,validating_carrier validatingCarrier,message,\n" +
                        "        (case when trip_type = 1 then '单程Oneway' else '往返Rountrip' end) tripTypeName,created_date_time\n" +
                        "        createdDateTime,status_msg statusMsg,\n" +
                        "        failure,status,trace_id traceId\n" +
                        "        from  " + tableName + "\n" +
                        "        where type = 3 and source not in (\"ST_KAYAK_MX\",\n" +
                        "        \"ST_KAYAK_CO\" ,\n" +
                        "        \"ST_KAYAK_UY\",\n" +
                        "        \"ST_KAYAK_BR\",\n" +
                        "        \"ST_KAYAK_AR\"\n" +
                        "        ) and trace_id in " + inClause;
                // Type 3 rows are fetched only for trace ids that have a type 5 row, so the map
                // below never holds rows irrelevant to this run.
                verifyOrdersInits = executeOrderQuery(processingdataOverview, sqlVerifyOrders, 0, traceIds);
                if (CollectionUtils.isNotEmpty(verifyOrdersInits)) {
                    // If several type 3 rows share a trace id, the merge function keeps the first
                    // one returned.
                    keyTraceIdValue = verifyOrdersInits.stream()
                            .collect(Collectors.toMap(VerifyOrderInfo::getTraceId, Function.identity(), (v1, v2) -> v1));
                }
            }
        } catch (Exception e) {
            log.error("NewCReportTaskUtil类,writeOrder2,", e);
        }
        log.info("verifyOrdersSuccess size {}", verifyOrdersSuccess.size());
        for (VerifyOrderInfo order : verifyOrdersSuccess) {
            try {
                String siteProvider = order.getSiteProvider();
                // Same provider split as writeVerify: P;S gives P and S, and a provider with no
                // semicolon is left as it is.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(siteProvider)) {
                    String[] siteProviders = siteProvider.split(";");
                    order.setSiteProvider(siteProviders[0]);
                    if (siteProviders.length > 1) {
                        order.setSubProvider(siteProviders[1]);
                    }
                }
                // Gaps in the result row are filled from the matching type 3 row: text fields when
                // empty, prices when null. Values the type 5 row already has are never
                // overwritten.
                if (Objects.nonNull(keyTraceIdValue) && Objects.nonNull(keyTraceIdValue.get(order.getTraceId()))) {
                    VerifyOrderInfo verifyOrderInfo = keyTraceIdValue.get(order.getTraceId());
                    // Only the route, date, flight and price fields are filled; provider, device
                    // and status always stay those of the type 5 row.
                    if (org.apache.commons.lang3.StringUtils.isEmpty(order.getDepartCode())) {
                        order.setDepartCode(verifyOrderInfo.getDepartCode());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(order.getArriveCode())) {
                        order.setArriveCode(verifyOrderInfo.getArriveCode());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(order.getDepartDate())) {
                        order.setDepartDate(verifyOrderInfo.getDepartDate());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(order.getReturnDate())) {
                        order.setReturnDate(verifyOrderInfo.getReturnDate());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(order.getFlightNumber())) {
                        order.setFlightNumber(verifyOrderInfo.getFlightNumber());
                    }
                    if (Objects.isNull(order.getAdultPrice())) {
                        order.setAdultPrice(verifyOrderInfo.getAdultPrice());
                    }
                    if (Objects.isNull(order.getAdultTax())) {
                        order.setAdultTax(verifyOrderInfo.getAdultTax());
                    }
                    if (Objects.isNull(order.getChildTax())) {
                        order.setChildTax(verifyOrderInfo.getChildTax());
                    }
                    if (Objects.isNull(order.getChildPrice())) {
                        order.setChildPrice(verifyOrderInfo.getChildPrice());
                    }
                    if (Objects.isNull(order.getInfantPrice())) {
                        order.setInfantPrice(verifyOrderInfo.getInfantPrice());
                    }
                    if (Objects.isNull(order.getInfantTax())) {
                        order.setInfantTax(verifyOrderInfo.getInfantTax());
                    }
                }


            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writeOrder3,", e);
            }
        }
        // Rows without an order number are dropped here. groupingBy keeps each order's rows in
        // query order, and the status loop below depends on that order.
        Map<String, List<VerifyOrderInfo>> keyOrderNoValue = verifyOrdersSuccess.stream().filter(order -> Objects.nonNull(order.getOrderNumber())).collect(Collectors.groupingBy(VerifyOrderInfo::getOrderNumber));

        realVerifyOrders = new ArrayList<>();
        // The key set of the grouping map has no defined order, so realVerifyOrders does not
        // follow query order.
        for (String orderId : keyOrderNoValue.keySet()) {
            List<VerifyOrderInfo> verifyOrderInfos = keyOrderNoValue.get(orderId);
            VerifyOrderInfo verifyOrder = new VerifyOrderInfo();

            if (verifyOrderInfos.size() > 0) {
                // The copy starts from the order's first row, so fields the loop below leaves
                // alone, such as route, prices, provider and trace id, come from that row.
                BeanUtils.copyProperties(verifyOrderInfos.get(0), verifyOrder);
            }
            verifyOrder.setStatusMsg("创建订单信息，还未在供应商生单");
            // The dates are reformatted on the copy, so the grouped source rows keep their
            // original yyyyMMddHHmm text.
            verifyOrder.setDepartDate(formatDate(targetFormatter, originalFormatter, verifyOrder.getDepartDate()));
            verifyOrder.setReturnDate(formatDate(targetFormatter, originalFormatter, verifyOrder.getReturnDate()));
            if (!org.springframework.util.CollectionUtils.isEmpty(verifyOrderInfos)) {
                realVerifyOrders.add(verifyOrder);
                // Each row overwrites createdDateTime. A row with a nonzero status also overwrites
                // message, status, label and failure, and the first row with status 0 does the
                // same and ends the loop. So with statuses 2, 0, 3 the order ends with the
                // status-0 row's values, while with 2 then 3 it ends with the row carrying 3.
                for (VerifyOrderInfo verifyOrderInfo : verifyOrderInfos) {
                    verifyOrder.setCreatedDateTime(verifyOrderInfo.getCreatedDateTime());
                    // status came from ResultSet.getInt, which turns SQL NULL into 0, so a NULL
                    // status is treated as status 0 here.
                    if (Objects.nonNull(verifyOrderInfo.getStatus()) && verifyOrderInfo.getStatus() != 0) {
                        verifyOrder.setCreatedDateTime(verifyOrderInfo.getCreatedDateTime());
                        verifyOrder.setMessage(verifyOrderInfo.getMessage());
                        verifyOrder.setStatus(verifyOrderInfo.getStatus());
                        // Inside this branch the status is nonzero, so the ternary always picks
                        // the failure label; the branch below always picks the success label.
                        verifyOrder.setStatusMsg(verifyOrderInfo.getStatus() == 0 ? "生单成功" : "生单失败");
                        verifyOrder.setFailure(verifyOrderInfo.getFailure());
                    }
                    if (Objects.nonNull(verifyOrderInfo.getStatus()) && verifyOrderInfo.getStatus() == 0) {
                        verifyOrder.setCreatedDateTime(verifyOrderInfo.getCreatedDateTime());
                        verifyOrder.setMessage(verifyOrderInfo.getMessage());
                        verifyOrder.setStatus(verifyOrderInfo.getStatus());
                        verifyOrder.setStatusMsg(verifyOrderInfo.getStatus() == 0 ? "生单成功" : "生单失败");
                        verifyOrder.setFailure(verifyOrderInfo.getFailure());
                        break;
                    }
                }
            }
        }
        // Every order of one table gets the same date key and weekday, both derived from the table
        // name rather than the row's own times.
        for (VerifyOrderInfo realVerifyOrder : realVerifyOrders) {
            try {
                realVerifyOrder.setDayWeek(dateOfWeek);
                realVerifyOrder.setDataDate(dateKeyStart);
            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writeOrder4,", e);
            }
        }

        // Order numbers are unique after grouping, so the merge function never fires. The put
        // replaces any earlier order entry in keyOrderInfo.
        Map<String, VerifyOrderInfo> keyOrderMap = realVerifyOrders.stream().collect(Collectors.toMap(VerifyOrderInfo::getOrderNumber, Function.identity(), (v1, v2) -> v1));
        keyOrderInfo.put("order", keyOrderMap);
        return realVerifyOrders;
    }

    /**
     * Reparses originalDateTime with originalFormatter and prints it with targetFormatter. Null
     * returns null, and any parse failure is logged and the input is returned unchanged.
     * SimpleDateFormat is lenient by default and may stop before the end of the text, so
     * out-of-range fields roll over and trailing characters are ignored rather than rejected.
     */
    public String formatDate(SimpleDateFormat targetFormatter, SimpleDateFormat originalFormatter, String originalDateTime) {
        try {
            if (Objects.isNull(originalDateTime)) {
                return null;
            }
            Date date = originalFormatter.parse(originalDateTime);
            return targetFormatter.format(date);
        } catch (Exception e) {
            log.error("ReportCommonMethodTaskUtil类,collectData方法, 解析日期格式报错 。。。", e);
            return originalDateTime;
        }
    }

    /**
     * Builds the payment rows of a day-base table. Each type 7 row becomes one VerifyPayInfo
     * labelled with the table's date key. It is gap-filled from the order map that writeOrder
     * stored under order, gets split providers and reformatted dates, and is then overlaid with
     * its type 4 callback rows matched by payment number. Unlike writeOrder it does not collapse
     * rows, so the result has one entry per type 7 row.
     */
    private List<VerifyPayInfo> writePay(DataOverview processingdataOverview, String tableName, SimpleDateFormat targetFormatter, SimpleDateFormat originalFormatter, ExcelWriter excelWriter, int sheetNo,
                                         Map<String, Map<String, VerifyOrderInfo>> keyOrderInfo) {
        String dateKeyStart = null;
        String dateOfWeek = null;
        try {
            DateTimeFormatter dateMonthFormatter = DateTimeFormatter.ofPattern("yyyy/MM");
            DateTimeFormatter dateDayFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            // Same table-name parsing as writeOrder: one yyyy-MM-dd date or two joined by an
            // underscore, with ranges wider than 20 days shown as the start month.
            String dateStr = tableName.replace("newc_day_base_", "");
            String[] dateStrs = dateStr.split("_");
            if (dateStrs.length == 1) {
                dateKeyStart = formatDateStr(dateStrs[0], dateDayFormatter);
                dateOfWeek = getDayOfWeek(dateStrs[0]);
            } else {//如果一个月的总天数>20,展示月
                dateOfWeek = "-";
                if (getDiffDay(dateStrs[0], dateStrs[1]) > 20) {//月展示
                    dateKeyStart = formatDateStr(dateStrs[0], dateMonthFormatter);
                } else {
                    dateKeyStart = formatDateStr(dateStrs[0], dateDayFormatter) + "~" + formatDateStr(dateStrs[1], dateDayFormatter);
                }
            }
        } catch (Exception e) {
            log.error("NewCReportTaskUtil类,writePay1,", e);
        }
        // Expects the entry writeOrder stores. The per-row gap filling below runs inside a try, so
        // a problem there is logged and the row keeps its own fields.
        Map<String, VerifyOrderInfo> order = keyOrderInfo.get("order");

        // failure is aliased reason and amount is aliased actualPaymentInUsd; executePayQuery
        // reads these aliases, so renaming them in the SQL changes which fields receive the
        // values.
        String verifyPayInfosAllSql = "  select `source`, brand,meta_source metaSource,\n" +
                "        (case when child_site = '自营' then '自营Self-operated' else child_site end) childSite,site_provider\n" +
                "        siteProvider,\n" +
                "        order_number orderNumber,depart_code departCode,payment_no paymentNo,\n" +
                "        arrive_code arriveCode, depart_date departDate,\n" +
                "        return_date returnDate ,flight_number flightNumber,\n" +
                "        adult_price adultPrice,adult_tax adultTax ,child_price childPrice,\n" +
                "        child_tax childTax ,infant_price infantPrice,infant_tax infantTax,\n" +
                "        user_device userDevice,validating_carrier validatingCarrier,\n" +
                "        (case when trip_type = 1 then '单程Oneway' else '往返Rountrip' end) tripTypeName,\n" +
                "        total_price tatalPrice,total_price_all tatalPriceAll,currency,platform,\n" +
                "        payment_method paymentMethod,payment_status payStatus,\n" +
                "        failure reason ,payment_currency platformCurrency,message message,\n" +
                "        created_payment_time CreatedPaymentTime,created_payment_call_back_time CreatedPaymentCallBackTime,create_time\n" +
                "        createTime,\n" +
                "        sync_time\n" +
                "        syncTime,status,request_id requestId,transaction_id,actual_payment_in_usd,transaction_result,result_code,card_bin,issuer_bank,\n" +
                "        issuing_country,is_3d,authentication_flow_3ds,eci_3Ds,apply_third_party_risk_control,risk_control_supplier,pass_third_party_rc\n" +
                "        ,third_party_rc_reject_reason,amount\n" +
                "        actualPaymentInUsd,rate,related_transaction_id,transaction_type,authorization_type,card_number,email,card_type,card_company,is_liability_shift,cvv2_reply,three_d_version,auth_code,three_d_message_version,reason_code,filter_reason,process_channel,acquiring_bank,external_scheme_identifier,scheme_token_used,card_brand,psd2_scope,acquirer_decision_reason\n" +
                "        from " + tableName + "\n" +
                "        where type = 7 and source not in (\"ST_KAYAK_MX\",\n" +
                "        \"ST_KAYAK_CO\" ,\n" +
                "        \"ST_KAYAK_UY\",\n" +
                "        \"ST_KAYAK_BR\",\n" +
                "        \"ST_KAYAK_AR\"\n" +
                "        )";
        // The type 7 rows form the returned list; the type 4 rows queried next only update them.
        List<VerifyPayInfo> verifyPayInfosAll = executePayQuery(processingdataOverview, verifyPayInfosAllSql, 1);
        log.info("verifyPayInfosAll writePay2 size {}", verifyPayInfosAll.size());
        // Same column list as the type 7 query, so both kinds of row map through the same reader.
        String verifyPayCallbackSql = "  select `source`, brand,meta_source metaSource,\n" +
                "        (case when child_site = '自营' then '自营Self-operated' else child_site end) childSite,site_provider\n" +
                "        siteProvider,\n" +
                "        order_number orderNumber,depart_code departCode,payment_no paymentNo,\n" +
                "        arrive_code arriveCode, depart_date departDate,\n" +
                "        return_date returnDate ,flight_number flightNumber,\n" +
                "        adult_price adultPrice,adult_tax adultTax ,child_price childPrice,\n" +
                "        child_tax childTax ,infant_price infantPrice,infant_tax infantTax,\n" +
                "        user_device userDevice,validating_carrier validatingCarrier,\n" +
                "        (case when trip_type = 1 then '单程Oneway' else '往返Rountrip' end) tripTypeName,\n" +
                "        total_price tatalPrice,total_price_all tatalPriceAll,currency,platform,\n" +
                "        payment_method paymentMethod,payment_status payStatus,\n" +
                "        failure reason ,payment_currency platformCurrency,message message,\n" +
                "        created_payment_time CreatedPaymentTime,created_payment_call_back_time CreatedPaymentCallBackTime,create_time\n" +
                "        createTime,\n" +
                "        sync_time\n" +
                "        syncTime,status,request_id requestId,transaction_id,actual_payment_in_usd,transaction_result,result_code,card_bin,issuer_bank,\n" +
                "        issuing_country,is_3d,authentication_flow_3ds,eci_3Ds,apply_third_party_risk_control,risk_control_supplier,pass_third_party_rc\n" +
                "        ,third_party_rc_reject_reason,amount\n" +
                "        actualPaymentInUsd,rate,related_transaction_id,transaction_type,authorization_type,card_number,email,card_type,card_company,is_liability_shift,cvv2_reply,three_d_version,auth_code,three_d_message_version,reason_code,filter_reason,process_channel,acquiring_bank,external_scheme_identifier,scheme_token_used,card_brand,psd2_scope,acquirer_decision_reason\n" +
                "        from " + tableName + "\n" +
                "        where type = 4 and source not in (\"ST_KAYAK_MX\",\n" +
                "        \"ST_KAYAK_CO\" ,\n" +
                "        \"ST_KAYAK_UY\",\n" +
                "        \"ST_KAYAK_BR\",\n" +
                "        \"ST_KAYAK_AR\"\n" +
                "        )";
        // The callback rows are never returned themselves; they only supply the values
        // byAfterPayGetData copies.
        List<VerifyPayInfo> verifyPayCallbackInfos = executePayQuery(processingdataOverview, verifyPayCallbackSql, 1);
        log.info("verifyPayCallbackInfos writePay3 size {}", verifyPayCallbackInfos.size());
        // Callbacks without a payment number are dropped. Each remaining group keeps query order,
        // which the overlay loop relies on.
        Map<String, List<VerifyPayInfo>> keyPaymentNoValue = verifyPayCallbackInfos.stream()
                .filter(payment -> Objects.nonNull(payment.getPaymentNo()))
                .collect(Collectors.groupingBy(VerifyPayInfo::getPaymentNo));
        // Each type 7 row is processed on its own; an exception in the gap-filling block affects
        // only that row.
        for (VerifyPayInfo verifyPayInfo : verifyPayInfosAll) {
            try {
                verifyPayInfo.setDayWeek(dateOfWeek);
                verifyPayInfo.setDataDate(dateKeyStart);
            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writeOrder4,", e);
            }
            try {
                // Gap filling matches on order number and copies only fields that are empty or
                // null, never overwriting a value the payment row already has.
                if (verifyPayInfo.getOrderNumber() != null && order.get(verifyPayInfo.getOrderNumber()) != null) {
                    VerifyOrderInfo verifyOrderInfo = order.get(verifyPayInfo.getOrderNumber());
                    if (org.apache.commons.lang3.StringUtils.isEmpty(verifyPayInfo.getDepartCode())) {
                        verifyPayInfo.setDepartCode(verifyOrderInfo.getDepartCode());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(verifyPayInfo.getArriveCode())) {
                        verifyPayInfo.setArriveCode(verifyOrderInfo.getArriveCode());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(verifyPayInfo.getDepartDate())) {
                        verifyPayInfo.setDepartDate(verifyOrderInfo.getDepartDate());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(verifyPayInfo.getReturnDate())) {
                        verifyPayInfo.setReturnDate(verifyOrderInfo.getReturnDate());
                    }
                    if (org.apache.commons.lang3.StringUtils.isEmpty(verifyPayInfo.getFlightNumber())) {
                        verifyPayInfo.setFlightNumber(verifyOrderInfo.getFlightNumber());
                    }
                    if (Objects.isNull(verifyPayInfo.getAdultPrice())) {
                        verifyPayInfo.setAdultPrice(verifyOrderInfo.getAdultPrice());
                    }
                    if (Objects.isNull(verifyPayInfo.getAdultTax())) {
                        verifyPayInfo.setAdultTax(verifyOrderInfo.getAdultTax());
                    }
                    if (Objects.isNull(verifyPayInfo.getChildTax())) {
                        verifyPayInfo.setChildTax(verifyOrderInfo.getChildTax());
                    }
                    if (Objects.isNull(verifyPayInfo.getChildPrice())) {
                        verifyPayInfo.setChildPrice(verifyOrderInfo.getChildPrice());
                    }
                    if (Objects.isNull(verifyPayInfo.getInfantPrice())) {
                        verifyPayInfo.setInfantPrice(verifyOrderInfo.getInfantPrice());
                    }
                    if (Objects.isNull(verifyPayInfo.getInfantTax())) {
                        verifyPayInfo.setInfantTax(verifyOrderInfo.getInfantTax());
                    }
                }
                String siteProvider = verifyPayInfo.getSiteProvider();
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(siteProvider)) {
                    String[] siteProviders = siteProvider.split(";");
                    verifyPayInfo.setSiteProvider(siteProviders[0]);
                    if (siteProviders.length > 1) {
                        verifyPayInfo.setSubProvider(siteProviders[1]);
                    }
                }
            } catch (Exception e) {
                log.error("NewCReportTaskUtil类,writePay4,", e);
            }
            // Dates are reformatted after gap filling, so values copied from the order map
            // (already reformatted by writeOrder) pass through formatDate a second time.
            // yyyyMMddHHmm does not parse them, so they come back unchanged.
            verifyPayInfo.setDepartDate(formatDate(targetFormatter, originalFormatter, verifyPayInfo.getDepartDate()));
            verifyPayInfo.setReturnDate(formatDate(targetFormatter, originalFormatter, verifyPayInfo.getReturnDate()));
            // Callbacks are applied in query order. Each callback with a nonzero status is applied
            // and the loop continues, and the first status-0 callback is applied and ends the
            // loop. With callback statuses 5, 0, 6 the row ends with the status-0 values and
            // reason text from both 5 and 0; with only 5 and 6 it ends with 6.
            List<VerifyPayInfo> verifyPayInfos = keyPaymentNoValue.get(verifyPayInfo.getPaymentNo());
            if (CollectionUtils.isNotEmpty(verifyPayInfos)) {
                for (VerifyPayInfo pay : verifyPayInfos) {
                    if (Objects.nonNull(pay.getStatus()) && pay.getStatus() != 0) {
                        byAfterPayGetData(verifyPayInfo, pay);
                        continue;
                    }
                    byAfterPayGetData(verifyPayInfo, pay);
                    break;
                }
            }
        }
        return verifyPayInfosAll;
    }

    /**
     * Overwrites message, status, pay status, method, platform and callback time with the
     * callback's values, but appends to reason instead of replacing it. With a row reason X and
     * callbacks A then B the result is X ,reason: A ,reason: B. A null callback reason is appended
     * as the text null.
     */
    private void byAfterPayGetData(VerifyPayInfo verifyPayInfo, VerifyPayInfo pay) {
        verifyPayInfo.setMessage(pay.getMessage());
        verifyPayInfo.setStatus(pay.getStatus());
        verifyPayInfo.setPayStatus(pay.getPayStatus());
        verifyPayInfo.setPaymentMethod(pay.getPaymentMethod());
        verifyPayInfo.setPlatform(pay.getPlatform());
        verifyPayInfo.setCreatedPaymentCallBackTime(pay.getCreatedPaymentCallBackTime());
        // The row's own reason is the failure column of its type 7 row, so the first appended
        // callback follows that text.
        if (Objects.nonNull(verifyPayInfo.getReason())) {
            verifyPayInfo.setReason(verifyPayInfo.getReason() + " ,reason: " + pay.getReason());
        } else {
            verifyPayInfo.setReason("reason: " + pay.getReason());
        }
    }

    /**
     * Expands the grouped tracking rows into a dense table. For each device type, and for each cid
     * seen under that type, it adds one CustomerBehevior per NewCNEventEnum constant in enum
     * order, with zero counts where no row matched. A cid therefore appears for a type only if at
     * least one event was recorded for it under that type.
     */
    private void getRes(DataOverview processingdataOverview, String dayOfWeek, Map<Integer, List<NewBurialPoint>> userPointListMap, List<CustomerBehevior> list) {
        // One timestamp for the whole batch, unlike add, which takes one per row.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        userPointListMap.forEach((key, userPointList) -> {
            Set<String> set = new HashSet<>();
            Map<String, NewBurialPoint> map = new HashMap<>();
            for (NewBurialPoint newBurialPoint : userPointList) {
                set.add(newBurialPoint.getCid());
                // The key is cid:pageId:eventId. If two grouped rows share it, for example two
                // brands under one cid, the later row replaces the earlier one.
                map.put(newBurialPoint.getCid() + ":" + newBurialPoint.getPageId() + ":" + newBurialPoint.getEventId(), newBurialPoint);
            }

            // The enum is the fixed list of events reported, so events tracked in the table but
            // absent from the enum never reach the result.
            NewCNEventEnum[] values = NewCNEventEnum.values();
            for (String cid : set) {
                for (NewCNEventEnum value : values) {
                    CustomerBehevior newUserPoint = new CustomerBehevior();
                    // An enum constant with an empty event id yields a record with no fields set,
                    // added as it is in its position for every cid.
                    if (value.getEventId().equals("")) {
                        list.add(newUserPoint);
                        continue;
                    }
                    // The fare-family-page event is left out for type 1 only; type 2 keeps it.
                    if (key == 1 && "VisitFareFamilyPage".equals(value.getEventId())) {
                        continue;
                    }
                    // type records which query the row came from: 1 for the desktop filter, 2 for
                    // the mobile one.
                    newUserPoint.setType(key);
                    newUserPoint.setDayOfTheWeek(dayOfWeek);
                    newUserPoint.setDataDate(processingdataOverview.getStartDateInit());
                    newUserPoint.setCidSite(cid);
                    newUserPoint.setPageId(value.getPageId());
                    newUserPoint.setEventId(value.getEventId());
                    newUserPoint.setEventTrackingDefinition(value.getDesc());
                    newUserPoint.setUserBehavior(value.getUserBehavior());
                    // The lookup uses the enum's page and event ids, so a tracked row whose page
                    // id differs from the enum's is not counted for that event.
                    NewBurialPoint burialPointByMap = map.get(cid + ":" + value.getPageId() + ":" + value.getEventId());
                    if (Objects.isNull(burialPointByMap)) {
                        // For an event with no data, brand and meta source come from the cid's
                        // first and second underscore-separated parts, and the counts from a
                        // NewBurialPoint built with six zero arguments; the cid needs at least one
                        // underscore for this.
                        String[] cidArr = cid.split("_");
                        burialPointByMap = new NewBurialPoint(0, 0, 0, 0, 0, 0);
                        burialPointByMap.setBrand(cidArr[0]);
                        burialPointByMap.setMetaSource(cidArr[1]);
                    }

                    newUserPoint.setBrand(burialPointByMap.getBrand());
                    newUserPoint.setMetaSource(burialPointByMap.getMetaSource());
                    // Only the total event count and the distinct-user total are kept; the mobile
                    // and pc splits read by the query are not copied.
                    newUserPoint.setTotalCount(burialPointByMap.getTotalCount());
                    newUserPoint.setTotalPeople(burialPointByMap.getTotalUserCount());
                    newUserPoint.setCreateUser("System");
                    newUserPoint.setCreateTime(now);
                    list.add(newUserPoint);
                }
            }
        });
    }


    /**
     * Convenience form with no bind parameters, for SQL that contains no ? placeholders.
     */
    public List<NewBurialPoint> executeCustomQuery(DataOverview processingdataOverview, String sql,int type) {
        return executeCustomQuery(processingdataOverview, sql, type, Collections.emptyList());
    }

    /**
     * Runs sql on a new dhub connection, binds params to the ? placeholders in order starting at
     * index 1, and maps each row to a NewBurialPoint tagged with type. The labels read must match
     * the SQL's column names or aliases (cid, brand, userDevice, meta_source, pageId, eventId,
     * remark and the count aliases). On SQLException it logs and returns the rows read before the
     * failure, so an empty list can mean no data or an error.
     */
    private List<NewBurialPoint> executeCustomQuery(DataOverview processingdataOverview, String sql, int type, List<?> params) {
        processingdataOverview.getEndDate();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<NewBurialPoint> resSet = new ArrayList<>();
        try {
            // A new connection per call; nothing here is shared between queries or threads.
            connection = dhubDataSource.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            // JDBC parameter indexes are 1-based, hence i + 1. setObject leaves the choice of SQL
            // type to the driver, which is how the overview's date values reach BETWEEN.
            for (int i = 0; i < params.size(); i++) {
                preparedStatement.setObject(i + 1, params.get(i));
            }
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String cid = resultSet.getString("cid");
                String brand = resultSet.getString("brand");
                String userDevice = resultSet.getString("userDevice");
                String metaSource = resultSet.getString("meta_source");
                String pageId = resultSet.getString("pageId");
                String eventId = resultSet.getString("eventId");
                String remark = resultSet.getString("remark");
                // getInt returns 0 for SQL NULL, so a NULL sum or count is stored as 0.
                int mobileCount = resultSet.getInt("mobile_count");
                int mobileUserCount = resultSet.getInt("mobile_user_count");
                int pcCount = resultSet.getInt("pc_count");
                int pcUserCount = resultSet.getInt("pc_user_count");
                int totalCount = resultSet.getInt("total_count");
                int totalUserCount = resultSet.getInt("total_user_count");
                NewBurialPoint newBurialPoint = new NewBurialPoint();
                newBurialPoint.setCid(cid);
                newBurialPoint.setType(type);
                newBurialPoint.setBrand(brand);
                newBurialPoint.setMetaSource(metaSource);
                newBurialPoint.setPageId(pageId);
                newBurialPoint.setEventId(eventId);
                newBurialPoint.setRemark(remark);
                newBurialPoint.setUserDevice(userDevice);
                newBurialPoint.setMobileCount(mobileCount);
                newBurialPoint.setMobileUserCount(mobileUserCount);
                newBurialPoint.setPcCount(pcCount);
                newBurialPoint.setPcUserCount(pcUserCount);
                newBurialPoint.setTotalCount(totalCount);
                newBurialPoint.setTotalUserCount(totalUserCount);

                // Rows are appended in the order the database returns them; nothing here sorts or
                // merges them.
                resSet.add(newBurialPoint);
            }
        } catch (SQLException e) {
            log.error("DataServiceImpl类,SQLException0 executeCustomQuery方法,", e);
        } finally {
            // Closed in reverse order of opening. Each close has its own try, so a failure in one
            // still lets the rest close, including the connection.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,1executeCustomQuery方法,", e);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException2 executeCustomQuery方法,", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException3 executeCustomQuery方法,", e);
                }
            }
        }
        return resSet;
    }
    /**
     * Same JDBC pattern without bind parameters. It reads the verification columns by their names
     * in writeVerify's SQL, including the camelCase aliases for the card columns, and returns one
     * VerifyDetail per row in query order. Errors are logged and give an empty or partial list,
     * never null.
     */
    public List<VerifyDetail> executeVerifyQuery(DataOverview processingdataOverview, String sql,int type) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<VerifyDetail> resSet = new ArrayList<>();
        try {
            connection = dhubDataSource.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            // executeQuery is called on an unbound statement, so the SQL must not contain any ?
            // placeholders.
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String source = resultSet.getString("source");
                String brand = resultSet.getString("brand");
                String metaSource = resultSet.getString("meta_source");
                String childSite = resultSet.getString("child_site");
                String siteProvider = resultSet.getString("site_provider");
                String departCode = resultSet.getString("depart_code");
                String arriveCode = resultSet.getString("arrive_code");
                String departDate = resultSet.getString("depart_date");
                String returnDate = resultSet.getString("return_date");
                // trip_type and status arrive through getInt, so NULL becomes 0, and the boxed
                // trip type is never null.
                Integer trip_type = resultSet.getInt("trip_type");
                String flightNumber = resultSet.getString("flight_number");
                BigDecimal adultPrice = resultSet.getBigDecimal("adult_price");
                BigDecimal adultTax = resultSet.getBigDecimal("adult_tax");
                BigDecimal childPrice = resultSet.getBigDecimal("child_price");
                BigDecimal childTax = resultSet.getBigDecimal("child_tax");
                BigDecimal infantPrice = resultSet.getBigDecimal("infant_price");
                BigDecimal infantTax = resultSet.getBigDecimal("infant_tax");
                String userDevice = resultSet.getString("user_device");
                String currency = resultSet.getString("currency");
                String redirect_id = resultSet.getString("redirect_id");
                String provider_name = resultSet.getString("provider_name");
                String sync_time = resultSet.getString("sync_time");
                int status = resultSet.getInt("status");
                String message = resultSet.getString("message");
                int duration = resultSet.getInt("duration");
                String cardBrand = resultSet.getString("cardBrand");
                String cardCompany = resultSet.getString("cardCompany");
                String cvv2Reply = resultSet.getString("cvv2Reply");
                String threeDVersion = resultSet.getString("threeDVersion");
                String authCode = resultSet.getString("authCode");
                // trace_id is read by its column name because writeVerify's SQL selects it without
                // an alias.
                String traceId = resultSet.getString("trace_id");

                VerifyDetail vo = new VerifyDetail();
                vo.setSource(source);
                vo.setTraceId(traceId);
                vo.setBrand(brand);
                vo.setMetaSource(metaSource);
                vo.setChildSite(childSite);


                vo.setSiteProvider(siteProvider);
                vo.setDepartCode(departCode);
                vo.setArriveCode(arriveCode);
                vo.setDepartDate(departDate);
                vo.setReturnDate(returnDate);
                vo.setFlightNumber(flightNumber);
                vo.setAdultPrice(adultPrice);
                vo.setAdultTax(adultTax);
                vo.setChildPrice(childPrice);
                vo.setChildTax(childTax);
                vo.setInfantPrice(infantPrice);
                vo.setInfantTax(infantTax);
                vo.setUserDevice(userDevice);
                vo.setMessage(message);
                vo.setStatus(status);
                vo.setTripType(trip_type);
                vo.setCurrency(currency);
                vo.setRedirectId(redirect_id);
                vo.setProviderName(provider_name);
                vo.setSyncTime(sync_time);
                vo.setDuration(duration);
                vo.setCardBrand(cardBrand);
                vo.setCardCompany(cardCompany);
                vo.setCvv2Reply(cvv2Reply);
                vo.setThreeDVersion(threeDVersion);
                vo.setAuthCode(authCode);
                resSet.add(vo);
            }
        } catch (SQLException e) {
            log.error("DataServiceImpl类,SQLException0 executeCustomQuery方法,", e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,1executeCustomQuery方法,", e);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException2 executeCustomQuery方法,", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException3 executeCustomQuery方法,", e);
                }
            }
        }
        return resSet;
    }

    /**
     * No-parameter form. writeOrder uses it for the type 5 query and the private overload for the
     * IN query.
     */
    public List<VerifyOrderInfo> executeOrderQuery(DataOverview processingdataOverview, String sql,int type) {
        return executeOrderQuery(processingdataOverview, sql, type, Collections.emptyList());
    }

    /**
     * Reads the camelCase aliases used by writeOrder's two queries. If an alias is missing from
     * the SQL, getString throws SQLException, which ends the reading and returns the rows gathered
     * so far.
     */
    private List<VerifyOrderInfo> executeOrderQuery(DataOverview processingdataOverview, String sql, int type, List<?> params) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<VerifyOrderInfo> resSet = new ArrayList<>();
        try {
            connection = dhubDataSource.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            // Binds every trace id as one placeholder value, in the same order the IN clause was
            // built.
            for (int i = 0; i < params.size(); i++) {
                preparedStatement.setObject(i + 1, params.get(i));
            }
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String source = resultSet.getString("source");
                String brand = resultSet.getString("brand");
                String childSite = resultSet.getString("childSite");
                String metaSource = resultSet.getString("metaSource");
                String siteProvider = resultSet.getString("siteProvider");
                String orderNumber = resultSet.getString("orderNumber");
                String departCode = resultSet.getString("departCode");
                String paymentNo = resultSet.getString("paymentNo");
                String arriveCode = resultSet.getString("arriveCode");
                String departDate = resultSet.getString("departDate");
                String returnDate = resultSet.getString("returnDate");
                String flightNumber = resultSet.getString("flightNumber");
                String userDevice = resultSet.getString("userDevice");
                String validatingCarrier = resultSet.getString("validatingCarrier");
                String message = resultSet.getString("message");
                BigDecimal adultPrice = resultSet.getBigDecimal("adultPrice");
                BigDecimal adultTax = resultSet.getBigDecimal("adultTax");
                BigDecimal childPrice = resultSet.getBigDecimal("childPrice");
                BigDecimal childTax = resultSet.getBigDecimal("childTax");
                BigDecimal infantPrice = resultSet.getBigDecimal("infantPrice");
                BigDecimal infantTax = resultSet.getBigDecimal("infantTax");
                String tripTypeName = resultSet.getString("tripTypeName");
                String createdDateTime = resultSet.getString("createdDateTime");
                String statusMsg = resultSet.getString("statusMsg");
                String failure = resultSet.getString("failure");
                // getInt maps NULL to 0, which writeOrder treats as the success status.
                int status = resultSet.getInt("status");
                String traceId = resultSet.getString("traceId");

                VerifyOrderInfo vo = new VerifyOrderInfo();
                vo.setSource(source);
                vo.setBrand(brand);
                vo.setMetaSource(metaSource);
                vo.setChildSite(childSite);


                vo.setSiteProvider(siteProvider);
                vo.setOrderNumber(orderNumber);
                vo.setDepartCode(departCode);
                vo.setPaymentNo(paymentNo);
                vo.setArriveCode(arriveCode);
                vo.setDepartDate(departDate);
                vo.setReturnDate(returnDate);
                vo.setFlightNumber(flightNumber);
                vo.setAdultPrice(adultPrice);
                vo.setAdultTax(adultTax);
                vo.setChildPrice(childPrice);
                vo.setChildTax(childTax);
                vo.setInfantPrice(infantPrice);
                vo.setInfantTax(infantTax);
                vo.setUserDevice(userDevice);
                vo.setValidatingCarrier(validatingCarrier);
                vo.setMessage(message);
                vo.setTripTypeName(tripTypeName);
                vo.setCreatedDateTime(createdDateTime);

                vo.setStatusMsg(statusMsg);
                vo.setFailure(failure);
                vo.setStatus(status);
                vo.setTraceId(traceId);

                resSet.add(vo);
            }
        } catch (SQLException e) {
            log.error("DataServiceImpl类,SQLException0 executeCustomQuery方法,", e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,1executeCustomQuery方法,", e);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException2 executeCustomQuery方法,", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException3 executeCustomQuery方法,", e);
                }
            }
        }
        return resSet;
    }

    /**
     * Reads the aliases of writePay's two queries into VerifyPayInfo, one object per row. It uses
     * the same open, read and close-in-finally pattern, and gives the same empty or partial result
     * on SQLException.
     */
    public List<VerifyPayInfo> executePayQuery(DataOverview processingdataOverview, String sql,int type) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<VerifyPayInfo> resSet = new ArrayList<>();
        try {
            connection = dhubDataSource.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                String source = resultSet.getString("source");
                String brand = resultSet.getString("brand");
                String childSite = resultSet.getString("childSite");
                String metaSource = resultSet.getString("metaSource");
                String siteProvider = resultSet.getString("siteProvider");
                String orderNumber = resultSet.getString("orderNumber");
                String departCode = resultSet.getString("departCode");
                String paymentNo = resultSet.getString("paymentNo");
                String arriveCode = resultSet.getString("arriveCode");
                String departDate = resultSet.getString("departDate");
                String returnDate = resultSet.getString("returnDate");
                String flightNumber = resultSet.getString("flightNumber");
                BigDecimal adultPrice = resultSet.getBigDecimal("adultPrice");
                BigDecimal adultTax = resultSet.getBigDecimal("adultTax");
                BigDecimal childPrice = resultSet.getBigDecimal("childPrice");
                BigDecimal childTax = resultSet.getBigDecimal("childTax");
                BigDecimal infantPrice = resultSet.getBigDecimal("infantPrice");
                BigDecimal infantTax = resultSet.getBigDecimal("infantTax");
                String userDevice = resultSet.getString("userDevice");
                String validatingCarrier = resultSet.getString("validatingCarrier");
                String tripTypeName = resultSet.getString("tripTypeName");
                BigDecimal tatalPrice = resultSet.getBigDecimal("tatalPrice");
                BigDecimal tatalPriceAll = resultSet.getBigDecimal("tatalPriceAll");
                String currency = resultSet.getString("currency");
                String platform = resultSet.getString("platform");
                String paymentMethod = resultSet.getString("paymentMethod");
                String payStatus = resultSet.getString("payStatus");
                // reason holds the failure column through its alias, so this is the text
                // byAfterPayGetData later appends to.
                String reason = resultSet.getString("reason");
                String platformCurrency = resultSet.getString("platformCurrency");
                String message = resultSet.getString("message");
                String CreatedPaymentTime = resultSet.getString("CreatedPaymentTime");
                String CreatedPaymentCallBackTime = resultSet.getString("CreatedPaymentCallBackTime");
                String createTime = resultSet.getString("createTime");
                String syncTime = resultSet.getString("syncTime");
                int status = resultSet.getInt("status");
                String requestId = resultSet.getString("requestId");
                String transactionId = resultSet.getString("transaction_id");
                BigDecimal actual_payment_in_usd = resultSet.getBigDecimal("actual_payment_in_usd");
                String transaction_result = resultSet.getString("transaction_result");
                String result_code = resultSet.getString("result_code");
                String card_bin = resultSet.getString("card_bin");
                String issuer_bank = resultSet.getString("issuer_bank");
                String issuing_country = resultSet.getString("issuing_country");
                String is_3d = resultSet.getString("is_3d");
                String authentication_flow_3ds = resultSet.getString("authentication_flow_3ds");
                String eci_3Ds = resultSet.getString("eci_3Ds");
                String apply_third_party_risk_control = resultSet.getString("apply_third_party_risk_control");
                String risk_control_supplier = resultSet.getString("risk_control_supplier");
                String pass_third_party_rc = resultSet.getString("pass_third_party_rc");
                String third_party_rc_reject_reason = resultSet.getString("third_party_rc_reject_reason");
                // In writePay's SQL the amount column carries the alias actualPaymentInUsd. It is
                // set after actual_payment_in_usd below, so it is the value that stays in the
                // field.
                BigDecimal actualPaymentInUsd = resultSet.getBigDecimal("actualPaymentInUsd");
                BigDecimal rate = resultSet.getBigDecimal("rate");
                String related_transaction_id = resultSet.getString("related_transaction_id");
                String transaction_type = resultSet.getString("transaction_type");
                String authorization_type = resultSet.getString("authorization_type");
                String card_number = resultSet.getString("card_number");
                String email = resultSet.getString("email");
                String card_type = resultSet.getString("card_type");
                resultSet.getString("card_company");
                String is_liability_shift = resultSet.getString("is_liability_shift");
                String cvv2_reply = resultSet.getString("cvv2_reply");
                String three_d_version = resultSet.getString("three_d_version");
                String auth_code = resultSet.getString("auth_code");
                resultSet.getString("three_d_message_version");
                String reason_code = resultSet.getString("reason_code");
                String filter_reason = resultSet.getString("filter_reason");
                String process_channel = resultSet.getString("process_channel");
                String acquiring_bank = resultSet.getString("acquiring_bank");
                String external_scheme_identifier = resultSet.getString("external_scheme_identifier");
                String scheme_token_used = resultSet.getString("scheme_token_used");
                String card_brand = resultSet.getString("card_brand");
                String psd2_scope = resultSet.getString("psd2_scope");
                String acquirer_decision_reason = resultSet.getString("acquirer_decision_reason");

                VerifyPayInfo vo = new VerifyPayInfo();
                vo.setSource(source);
                vo.setBrand(brand);
                vo.setMetaSource(metaSource);
                vo.setChildSite(childSite);


                vo.setSiteProvider(siteProvider);
                vo.setOrderNumber(orderNumber);
                vo.setDepartCode(departCode);
                vo.setPaymentNo(paymentNo);
                vo.setArriveCode(arriveCode);
                vo.setDepartDate(departDate);
                vo.setReturnDate(returnDate);
                vo.setFlightNumber(flightNumber);
                vo.setAdultPrice(adultPrice);
                vo.setAdultTax(adultTax);
                vo.setChildPrice(childPrice);
                vo.setChildTax(childTax);
                vo.setInfantPrice(infantPrice);
                vo.setInfantTax(infantTax);
                vo.setUserDevice(userDevice);
                vo.setValidatingCarrier(validatingCarrier);
                vo.setMessage(message);
                vo.setTripTypeName(tripTypeName);

                vo.setTatalPrice(tatalPrice);
                vo.setTatalPriceAll(tatalPriceAll);
                vo.setCurrency(currency);
                vo.setPlatform(platform);
                vo.setPaymentMethod(paymentMethod);
                vo.setPayStatus(payStatus);
                vo.setReason(reason);
                vo.setPlatformCurrency(platformCurrency);
                vo.setMessage(message);
                vo.setCreatedPaymentTime(CreatedPaymentTime);
                vo.setCreatedPaymentCallBackTime(CreatedPaymentCallBackTime);
                vo.setCreateTime(createTime);
                vo.setSyncTime(syncTime);
                vo.setStatus(status);
                vo.setRequestId(requestId);
                vo.setTransactionId(transactionId);
                vo.setActualPaymentInUsd(actual_payment_in_usd);
                vo.setTransactionResult(transaction_result);
                // reasonCode is set from result_code here and again from reason_code further down;
                // the later reason_code value is the one the object keeps.
                vo.setReasonCode(result_code);
                vo.setCardBin(card_bin);
                vo.setIssuerBank(issuer_bank);
                vo.setIssuingCountry(issuing_country);
                vo.setIs3d(is_3d);
                vo.setAuthenticationFlow3ds(authentication_flow_3ds);
                vo.setEci3Ds(eci_3Ds);
                vo.setApplyThirdPartyRiskControl(apply_third_party_risk_control);
                vo.setRiskControlSupplier(risk_control_supplier);
                vo.setPassThirdPartyRc(pass_third_party_rc);
                vo.setThirdPartyRcRejectReason(third_party_rc_reject_reason);
                vo.setActualPaymentInUsd(actualPaymentInUsd);
                vo.setRate(rate);
                vo.setRelatedTransactionId(related_transaction_id);
                vo.setTransactionType(transaction_type);
                vo.setAuthorizationType(authorization_type);
                vo.setCardNumber(card_number);
                vo.setEmail(email);
                vo.setCardType(card_type);
                vo.setIsLiabilityShift(is_liability_shift);
                vo.setCvv2Reply(cvv2_reply);
                vo.setThreeDVersion(three_d_version);
                vo.setAuthCode(auth_code);
                vo.setReasonCode(reason_code);
                vo.setFilterReason(filter_reason);
                vo.setProcessChannel(process_channel);
                vo.setAcquiringBank(acquiring_bank);
                vo.setExternalSchemeIdentifier(external_scheme_identifier);
                vo.setSchemeTokenUsed(scheme_token_used);
                vo.setCardBrand(card_brand);
                vo.setPsd2Scope(psd2_scope);
                vo.setAcquirerDecisionReason(acquirer_decision_reason);


                resSet.add(vo);
            }
        } catch (SQLException e) {
            log.error("DataServiceImpl类,SQLException0 executeCustomQuery方法,", e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,1executeCustomQuery方法,", e);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException2 executeCustomQuery方法,", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException3 executeCustomQuery方法,", e);
                }
            }
        }
        return resSet;
    }

    /**
     * Any exception, including a failed database call, is logged and turned into null, so null
     * means either no row or a failed lookup.
     */
    @Override
    public LocalDateTime getClickingDetailsLatest(DataOverview processingdataOverview) {
        try {
            return clickingDetailsMapper.getClickingDetailsLatest(processingdataOverview.getStartDateInit());
        } catch (Exception e) {
            log.error("DataServiceImpl类,getClickingDetailsLatest方法,", e);
        }
        return null;
    }

    /**
     * Same contract as getClickingDetailsLatest: the latest order row time for startDateInit, or
     * null on no data or on any exception.
     */
    @Override
    public LocalDateTime getOrderCreatingDetailsLatest(DataOverview processingdataOverview) {
        try {
            return orderCreatingDetailsMapper.getOrderCreatingDetailsLatest(processingdataOverview.getStartDateInit());
        } catch (Exception e) {
            log.error("DataServiceImpl类,getOrderCreatingDetailsLatest,", e);
        }
        return null;
    }

    /**
     * Same contract for payment rows: null covers both an empty day and a failed query.
     */
    @Override
    public LocalDateTime getPaymentDetailsLatest(DataOverview processingdataOverview) {
        try {
            return paymentDetailsMapper.getPaymentDetailsLatest(processingdataOverview.getStartDateInit());
        } catch (Exception e) {
            log.error("DataServiceImpl类,getPaymentDetailsLatest,", e);
        }
        return null;
    }


    /**
     * Inserts the non-crawler and crawler rows into their two tables in one transaction, so a
     * failure in the second insert also undoes the first. Either list may be null or empty and is
     * then skipped. The return value is the sum of both insert counts, 0 when both are empty.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationClickingDetailsDb(DataOverview processingdataOverview, List<ClickingDetails> clickingDetails, List<ClickingDetails> crawlerClickingDetails) {
        int i = 0;
        int j = 0;
        if (!CollectionUtils.isEmpty(clickingDetails)) {
            i = clickingDetailsMapper.addClickingDetails(clickingDetails);
        }
        if (!CollectionUtils.isEmpty(crawlerClickingDetails)) {
            j = crawlerClickingDetailsMapper.addClickingDetails(crawlerClickingDetails);
        }
        // The log line and the return value use the combined total, so callers cannot tell how the
        // rows split between the two tables.
        i = i + j;
        if (i > 0) {
            log.info("DataServiceImpl类,operationClickingDetailsDb,实际插入的行数:{}", i);
        }
        return i;
    }

    /**
     * Plain insert with no delete, inside a transaction. addOrder calls it with a non-empty list
     * sorted by generation time; when isFormat is set, addOrderInfo has already skipped the rows
     * whose ids are stored.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationOrderCreatingDetailsDb(DataOverview processingdataOverview, List<OrderCreatingDetails> orderCreatingDetails) {
        int i = orderCreatingDetailsMapper.addOrderCreatingDetails(orderCreatingDetails);
        if (i > 0) {
            log.info("DataServiceImpl类,operationOrderCreatingDetailsDb,实际插入的行数:{}", i);
        }
        return i;
    }

    /**
     * Makes the write repeatable per payment id. Each pay unique id in the list is deleted one
     * statement at a time, and then the whole list is inserted, all in one transaction, so a
     * failed insert restores the deleted rows. If the list holds the same id twice, the delete
     * runs twice and both rows are inserted.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int operationPaymentDetailsDb(DataOverview processingdataOverview, List<PaymentDetails> paymentDetails) {
        List<String> payUniqueIds = paymentDetails.stream().map(PaymentDetails::getPayUniqueId).collect(Collectors.toList());
        int sum = 0;
        // One delete per id, so a list of n rows costs n delete statements before the single
        // insert.
        for (String payUniqueId : payUniqueIds) {
            int i = paymentDetailsMapper.delPaymentDetailsById(payUniqueId);
            sum = sum + i;
        }
        if (sum > 0) {
            log.info("DataServiceImpl类,operationPaymentDetailsDb方法,实际删除的行数:{}", sum);
        }
        int i = paymentDetailsMapper.addPaymentDetails(paymentDetails);
        if (i > 0) {
            log.info("DataServiceImpl类,operationPaymentDetailsDb方法,实际插入的行数:{}", i);
        }
        return i;
    }

    /**
     * Maps order JSON rows to OrderCreatingDetails and passes them to addOrder. In format mode,
     * rows whose unique id is already stored are skipped, so re-runs only add new orders.
     */
    @Override
    public void addOrderInfo(List<JSONObject> results, DataOverview processingdataOverview) {
        List<OrderCreatingDetails> res = new ArrayList<>(results.size());
        // dateKey starts as the date part of endDateInit and changes whenever a row's
        // Order_Generation_Time falls on another day. The change carries over, so a later row with
        // no timestamp takes the date of the last timestamped row before it: rows dated A, none, B
        // give A, A, B.
        String dateKey = processingdataOverview.getEndDateInit().split(" ")[0];
        String dayOfWeek = getDayOfWeek(dateKey);
        for (JSONObject result : results) {

            /**
             * 订单唯一标识优先取orderNo，为空时取id，已存在的标识跳过
             */
            OrderCreatingDetails orderCreatingDetails = new OrderCreatingDetails();
            orderCreatingDetails.setOrderUniqueId(StringUtils.isEmpty(result.getString("orderNo")) ? result.getString("id") : result.getString("orderNo"));
            // The skip applies only when isFormat is true and the existing-id set is non-empty;
            // otherwise every row is kept.
            if (processingdataOverview.isFormat() && org.apache.commons.collections.CollectionUtils.isNotEmpty(processingdataOverview.getExistIds()) && processingdataOverview.getExistIds().contains(orderCreatingDetails.getOrderUniqueId())) {
                continue;
            }
            orderCreatingDetails.setVerifyRefTraceId(result.getString("VerifyRefTraceId"));
            String timestamp = result.getString("Order_Generation_Time");
            try {
                // The split runs only on a non-null timestamp. If the date part is not yyyy-MM-dd,
                // getDayOfWeek throws after dateKey has already changed, so that row keeps the new
                // dateKey with the previous weekday.
                if (Objects.nonNull(timestamp) && !Objects.equals(timestamp.split(" ")[0], dateKey)) {
                    dateKey = timestamp.split(" ")[0];
                    dayOfWeek = getDayOfWeek(dateKey);
                }
            } catch (Exception e) {
                log.error("DataServiceImpl类,addOrderInfo,", e);
            }
            orderCreatingDetails.setOrderGenerationTime(result.getString("Order_Generation_Time"));
            orderCreatingDetails.setUserGroupCode(result.getString("userGroupCode"));
            orderCreatingDetails.setRedirectId(result.getString("metaClickId"));
            orderCreatingDetails.setTraceId(result.getString("trace_id"));
            orderCreatingDetails.setDataDate(dateKey);
            orderCreatingDetails.setDayOfTheWeek(dayOfWeek);
            orderCreatingDetails.setCreateUser("System");
            // Like the clicking rows, createTime is the run's end boundary, shared by all rows of
            // the call.
            orderCreatingDetails.setCreateTime(processingdataOverview.getEndDateBottom());
            orderCreatingDetails.setCidSite(result.getString("cid"));
            orderCreatingDetails.setBrand(result.getString("brand"));
            orderCreatingDetails.setMetaSource(result.getString("meta"));
            orderCreatingDetails.setMetaSubSite(result.getString("market"));
            orderCreatingDetails.setSupplier(result.getString("supplier"));
            orderCreatingDetails.setSubSupplier(result.getString("provider_name"));
            orderCreatingDetails.setOrder(result.getString("orderNo"));
            orderCreatingDetails.setFrom(result.getString("From"));
            orderCreatingDetails.setDepartureTime(result.getString("Departure_Time"));
            orderCreatingDetails.setTo(result.getString("To"));
            orderCreatingDetails.setReturnTime(result.getString("Return_Time"));
            // Only the exact text RT counts as a round trip (2); anything else, including a
            // missing value, is stored as one-way (1).
            orderCreatingDetails.setOnewayRoundTrip(Objects.equals(result.getString("Oneway_Roundtrip"), "RT") ? 2 : 1);
            orderCreatingDetails.setFlights(result.getString("Flight"));
            orderCreatingDetails.setAdultFare(result.getBigDecimal("Adult_Fare"));
            orderCreatingDetails.setAdultTaxesFees(result.getBigDecimal("Adult_Taxes_Fees"));
            orderCreatingDetails.setChildFare(result.getBigDecimal("Child_Fare"));
            orderCreatingDetails.setChildTaxesFees(result.getBigDecimal("Child_Taxes_Fees"));
            orderCreatingDetails.setInfantFare(result.getBigDecimal("Infant_Fare"));
            orderCreatingDetails.setInfantFaxesFees(result.getBigDecimal("Infant_Taxes_Fees"));
            orderCreatingDetails.setCurrency(result.getString("Currency"));
            orderCreatingDetails.setAirlines(result.getString("Airline"));
            orderCreatingDetails.setDevices(result.getString("Device"));
            orderCreatingDetails.setResultOfOrderGeneration(result.getString("Result_of_Order_Generation"));
            orderCreatingDetails.setOrderGenerationFailureReasons(result.getString("Order_Generation_Failure_Reasons"));
            res.add(orderCreatingDetails);
        }
        addOrder(processingdataOverview, res);
    }

    /**
     * Does nothing for a null or empty list. Otherwise a single transactional call writes both
     * halves together.
     */
    @Override
    public void addVerify(List<ClickingDetails> results, DataOverview processingdataOverview) {
        // 平台爬虫验价的数据写入爬虫表，其余写入查价明细表
        if (!CollectionUtils.isEmpty(results)) {
            List<ClickingDetails> resultsNoCrawler = new ArrayList<>();
            List<ClickingDetails> resultsCrawler = new ArrayList<>();
            for (ClickingDetails result : results) {
                // The value compared is firstOrNonFirstVerify, which getOrderAndPayRepairListsByDb
                // fills from cardBrand.
                if (Objects.equals(result.getFirstOrNonFirstVerify(), "平台爬虫验价")) {
                    resultsCrawler.add(result);
                } else {
                    resultsNoCrawler.add(result);
                }
            }
            // Goes through the self proxy, so both inserts share the transaction declared on
            // operationClickingDetailsDb.
            dataService.operationClickingDetailsDb(processingdataOverview, resultsNoCrawler, resultsCrawler);
        }
    }

    /**
     * Sorts by the Order_Generation_Time text, so the order follows string comparison; that
     * matches time order only for a fixed-width format such as yyyy-MM-dd HH:mm:ss. A null time
     * makes the comparator throw NullPointerException. Sorting builds a new list and leaves the
     * caller's list unchanged.
     */
    @Override
    public void addOrder(DataOverview processingdataOverview, List<OrderCreatingDetails> res) {
        if (!CollectionUtils.isEmpty(res)) {
            res = res.stream().sorted(Comparator.comparing(OrderCreatingDetails::getOrderGenerationTime)).collect(Collectors.toList());
            dataService.operationOrderCreatingDetailsDb(processingdataOverview, res);
        }
    }

    /**
     * Maps payment JSON to PaymentDetails and passes them to addPay. In format mode a row whose id
     * is already stored is deleted at once, outside any transaction; the transactional write then
     * deletes by id again and inserts.
     */
    @Override
    public void addPayInfo(List<JSONObject> results, DataOverview processingdataOverview) {
        List<PaymentDetails> res = new ArrayList<>(results.size());
        // Same carried-over date logic as addOrderInfo, driven by Payment_Request_Time instead of
        // the generation time.
        String dateKey = processingdataOverview.getEndDateInit().split(" ")[0];
        String dayOfWeek = getDayOfWeek(dateKey);

        for (JSONObject result : results) {
            // The existing-id test needs a non-null id. Rows without an id skip this delete but
            // are still mapped and inserted below.
            if (processingdataOverview.isFormat() && org.apache.commons.collections.CollectionUtils.isNotEmpty(processingdataOverview.getExistIds()) && Objects.nonNull(result.getString("id")) && processingdataOverview.getExistIds().contains(result.getString("id"))) {
                int i = paymentDetailsMapper.delPaymentDetailsById(result.getString("id"));
                log.info("DataServiceImpl类,addPayInfo方法,删除数据id{},行数:{}", result.getString("id"), i);
            }
            PaymentDetails paymentDetails = new PaymentDetails();
            // payUniqueId is the key operationPaymentDetailsDb deletes by before inserting, so it
            // decides which stored row a new one replaces.
            paymentDetails.setPayUniqueId(result.getString("id"));
            String timestamp = result.getString("Payment_Request_Time");
            try {
                if (Objects.nonNull(timestamp) && !Objects.equals(timestamp.split(" ")[0], dateKey)) {
                    dateKey = timestamp.split(" ")[0];
                    dayOfWeek = getDayOfWeek(dateKey);
                }
            } catch (Exception e) {
                log.error("DataServiceImpl类,addOrderInfo,", e);
            }
            paymentDetails.setUserGroupCode(result.getString("userGroupCode"));
            paymentDetails.setBusinessCreateTime(result.getString("business_create_time"));
            paymentDetails.setOrderGenerationTime(result.getString("Order_Generation_Time"));
            paymentDetails.setDataDate(dateKey);
            paymentDetails.setDayOfTheWeek(dayOfWeek);
            paymentDetails.setCreateUser("System");
            paymentDetails.setCreateTime(processingdataOverview.getEndDateBottom());
            paymentDetails.setCidSite(result.getString("Cid"));
            paymentDetails.setPaymentNo(result.getString("paymentNo"));
            paymentDetails.setBrand(result.getString("Brand"));
            paymentDetails.setMetaSource(result.getString("Meta"));
            paymentDetails.setMetaSubSite(result.getString("Market"));
            paymentDetails.setSupplier(result.getString("supplier"));
            paymentDetails.setSubSupplier(result.getString("provider_name"));
            paymentDetails.setOrder(result.getString("orderNo"));
            paymentDetails.setLifecycleId(result.getString("LifeCycleId"));
            paymentDetails.setTransactionId(result.getString("transaction_id"));
            paymentDetails.setTransactionType(result.getString("Transaction_Type"));
            paymentDetails.setAuthorizationType(result.getString("Authorization_Type"));
            paymentDetails.setTransactionResult(result.getString("Transaction_Result"));
            paymentDetails.setPaymentFailureReasons(result.getString("Payment_Failure"));
            paymentDetails.setReasonCode(result.getString("Reason_Code"));
            paymentDetails.setFilterReason(result.getString("Filter_Reason"));
            paymentDetails.setPan(result.getString("PAN"));
            paymentDetails.setFrom(result.getString("From"));
            paymentDetails.setTo(result.getString("To"));
            paymentDetails.setDepartureTime(result.getString("Departure_Time"));
            paymentDetails.setReturnTime(result.getString("Return_Time"));
            paymentDetails.setAdultFare(result.getBigDecimal("Adult_Fare"));
            paymentDetails.setAdultTaxesFees(result.getBigDecimal("Adult_Taxes_Fees"));
            paymentDetails.setChildFare(result.getBigDecimal("Child_Fare"));
            paymentDetails.setChildTaxesFees(result.getBigDecimal("Child_Taxes_Fees"));
            paymentDetails.setInfantFare(result.getBigDecimal("Infant_Fare"));
            paymentDetails.setInfantFaxesFees(result.getBigDecimal("Infant_Taxes_Fees"));
            paymentDetails.setDevices(result.getString("Device"));
            paymentDetails.setAirlines(result.getString("Airline"));
            paymentDetails.setOnewayRoundTrip(Objects.equals(result.getString("Oneway_Roundtrip"), "RT") ? 2 : 1);
            paymentDetails.setActualFare(result.getBigDecimal("Actual_Fare"));
            paymentDetails.setActualPayment(result.getBigDecimal("Actual_Payment"));
            paymentDetails.setUserCurrency(result.getString("User_Currency"));
            paymentDetails.setPricingFxInB2c(result.getString("Pricing_FX_in_B2C"));
            paymentDetails.setActualPaymentInUsd(result.getString("Actual_Payment_in_USD"));
            paymentDetails.setProcessChannel(result.getString("Process_Channel"));
            paymentDetails.setAcquiringBank(result.getString("Acquiring_Bank"));
            // The raw email never reaches the record; only the value
            // Email2IDGenerator.generateAnonymousId returns for it is stored.
            paymentDetails.setEmailAddress(Email2IDGenerator.generateAnonymousId(result.getString("Email")));
            paymentDetails.setPaymentGateway(result.getString("Payment_Gateway"));
            paymentDetails.setPaymentMethod(result.getString("Payment_Method"));
            paymentDetails.setPaymentStatus(result.getString("Payment_Status"));
            paymentDetails.setPaymentDeclinedCode(result.getString("Payment_Declined_Code"));
            paymentDetails.setPaymentRequestTime(result.getString("Payment_Request_Time"));
            paymentDetails.setPaymentResponseTime(result.getString("Payment_Response_Time"));
            paymentDetails.setPaymentGatewaySettlementCurrency(result.getString("Payment_Gateway_Settlement_Currency"));
            paymentDetails.setExternalSchemeIdentifier(result.getString("External_Scheme_Identifier"));
            paymentDetails.setSchemeTokenUsed(result.getString("Scheme_Token_Used"));
            paymentDetails.setCardBin(result.getString("Card_BIN"));
            paymentDetails.setIssuerBank(result.getString("Issuer_Bank"));
            paymentDetails.setIssuingCountry(result.getString("Issuing_Country"));
            paymentDetails.setCardType(result.getString("Card_Type"));
            paymentDetails.setCardBrand(result.getString("Card_Brand"));
            paymentDetails.setIsLiabilityShift(result.getString("Liability_Shift"));
            paymentDetails.setCvv2Result(result.getString("CVV2_Result"));
            paymentDetails.setThreeDsIs3d(result.getString("DS_Is_3D"));
            paymentDetails.setThreeDsAuthenticationMethod(result.getString("Authentication_Method"));
            paymentDetails.setThreeDsEci(result.getString("ECI"));
            paymentDetails.setThreeDVersion(result.getString("Version"));
            paymentDetails.setThreeDMessageVersion(result.getString("Message_Version"));
            paymentDetails.setPsd2Scope(result.getString("Scope"));
            paymentDetails.setAcquirerDecisionReason(result.getString("Acquirer_Decision_Reason"));
            paymentDetails.setAuthCode(result.getString("AuthCode"));
            paymentDetails.setApplyThirdPartyRiskControl(result.getString("Apply_Third_Party_Risk_Control"));
            paymentDetails.setPassThirdPartyRc(result.getString("Pass_Third_Party_RC"));
            paymentDetails.setThirdPartyRcRejectReason(result.getString("Third_Party_RC_Reject_Reason"));
            paymentDetails.setApplyThirdPartyRiskControl(result.getString("Apply_Third_Party_Risk_Control"));
            paymentDetails.setRiskControlSupplier(result.getString("Ricsk_Control_Supplier"));
            res.add(paymentDetails);
        }
        addPay(processingdataOverview, res);
    }

    /**
     * Sorted by payment request time as text before the write; the same null and fixed-width rules
     * as addOrder apply.
     */
    @Override
    public void addPay(DataOverview processingdataOverview, List<PaymentDetails> res) {
        if (!CollectionUtils.isEmpty(res)) {
            res = res.stream().sorted(Comparator.comparing(PaymentDetails::getPaymentRequestTime)).collect(Collectors.toList());
            dataService.operationPaymentDetailsDb(processingdataOverview, res);
        }
    }

    /**
     * Chooses the id source by type: verifydata_log merges the regular and crawler clicking
     * tables, orderdata_log and paydata_log use their own tables, and any other type yields an
     * empty set. The result is never null and has null ids removed. Any exception is logged and
     * gives an empty set, which callers cannot tell apart from no data.
     */
    @Override
    public HashSet<String> existIds(String date, String type) {
        try {
            HashSet<String> existIds = null;
            if (Objects.equals("verifydata_log", type)) {
                existIds = clickingDetailsMapper.existIds(date);
                // The crawler lookup has its own try, so a failure there still returns the regular
                // table's ids.
                try {
                    HashSet<String> existIdsCrawler = crawlerClickingDetailsMapper.existIds(date);
                    if (!CollectionUtils.isEmpty(existIdsCrawler)) {
                        existIds.addAll(existIdsCrawler);
                    }
                } catch (Exception e) {
                    log.error("DataServiceImpl类,existIds方法,", e);
                }
            }
            if (Objects.equals("orderdata_log", type)) {
                existIds = orderCreatingDetailsMapper.existIds(date);
            }
            if (Objects.equals("paydata_log", type)) {

                existIds = paymentDetailsMapper.existIds(date);
            }
            // Covers both an unknown type, which leaves existIds null, and a mapper that found
            // nothing.
            if (CollectionUtils.isEmpty(existIds)) {
                return new HashSet<>(0);
            }
            // Rebuilt into a new HashSet, so the caller never holds the mapper's set itself.
            return existIds.stream().distinct().filter(Objects::nonNull).collect(Collectors.toCollection(HashSet::new));
        } catch (Exception e) {
            log.error("DataServiceImpl类,existIds,", e);
        }
        return new HashSet<>(0);
    }

    /**
     * Requires exactly yyyy-MM-dd input and throws DateTimeParseException otherwise. With the
     * yyyy/MM formatter the day is dropped.
     */
    private String formatDateStr(String dateString, DateTimeFormatter outputFormatter) {
        // 定义输入日期格式
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // 将字符串解析为LocalDate
        LocalDate date = LocalDate.parse(dateString, inputFormatter);
        // 再次格式化为所需的输出格式
        return  date.format(outputFormatter);
    }


    /**
     * Counts whole days from start to end, with the start day not counted. The result is negative
     * when end comes first, which writeOrder and writePay then treat as a short range.
     */
    private long getDiffDay(String startDateStr, String endDateStr) {
        // 定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 解析日期字符串
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr, formatter);

        // 计算日期之差
        return java.time.temporal.ChronoUnit.DAYS.between(startDate, endDate);
    }

    /**
     * Returns the full English day name, e.g. Monday. Locale.ENGLISH keeps the stored text
     * independent of the server's locale. Input other than yyyy-MM-dd throws
     * DateTimeParseException to the caller.
     */
    @Override
    public String getDayOfWeek(String dateString) {
        // 定义日期格式化器
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // 解析日期字符串为LocalDate对象
        LocalDate date = LocalDate.parse(dateString, formatter);
        // 获取星期几
        DayOfWeek dayOfWeek = date.getDayOfWeek();
        // 返回星期几的名称
        return dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }


    /**
     * Turns a percentage string into a fraction. 12.5% becomes 12.5 / 100 = 0.125, while text
     * without % is taken as already a fraction, so 0.3 stays 0.3. Empty or null gives null.
     * Dividing by 100 always has an exact result, so the unscaled BigDecimal.divide does not throw
     * here; non-numeric text throws NumberFormatException.
     */
    public BigDecimal parsePercentageToDecimal(String percentage) {
        if (StringUtils.isEmpty(percentage)) {
            return null;
        }
        if (!percentage.contains("%")) {
            return new BigDecimal(percentage);
        }
        // 去掉百分号
        BigDecimal value = new BigDecimal(percentage.replace("%", ""));

        // 将值除以100
        return value.divide(new BigDecimal(100));
    }

    /**
     * For each duplicate group id the mapper reports, fetches the group's row ids and deletes all
     * but the last one in the returned order. Everything runs inside one transaction, so a failure
     * undoes every delete. Empty group ids and groups of one row are skipped, and the return value
     * is the total number of deleted rows.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int repairVerifyData() {
        int sum = 0;
        /**
         * 获取需要修复的查价数据，每组保留最后一条，删除其余
         */
        List<String> verifyIds = clickingDetailsMapper.repairVerifyData();
        for (String verifyId : verifyIds) {
            if (StringUtils.isEmpty(verifyId)) {
                continue;
            }
            // The row that survives is the last element in the order this mapper call returns, so
            // that ordering decides which duplicate is kept.
            List<Long> repairVerifyData = clickingDetailsMapper.getRepairVerifyData(verifyId);
            if (CollectionUtils.isEmpty(repairVerifyData) || repairVerifyData.size() <= 1) {
                continue;
            }
            int sizeBefore = repairVerifyData.size();
            // The int argument selects List.remove(int index), not remove(Object), so this drops
            // the last position rather than an element equal to that number.
            repairVerifyData.remove(sizeBefore - 1);
            int size = repairVerifyData.size();
            if (sizeBefore == size) {
                log.info("DataServiceImpl类,repairVerifyData方法,sizeBefore:{}", sizeBefore);
                continue;
            }
            // One delete per group, passing every remaining id at once.
            int i = clickingDetailsMapper.delRepairVerifyData(repairVerifyData);
            sum = sum + i;
            log.info("DataServiceImpl类,repairVerifyData方法,size:{},verifyId:{},i:{}", size, verifyId, i);
        }
        return sum;
    }

    @Override
    public int repairOrderData() {
        /**
         * 获取需要修复的订单数据，每组保留最后一条，删除其余
         */
        List<String> orderIds = orderCreatingDetailsMapper.repairVerifyData();
        int sum = 0;
        for (String orderId : orderIds) {
            if (StringUtils.isEmpty(orderId)) {
                continue;
            }
            // As in repairVerifyData, the last id in the returned order is kept and the rest are
            // deleted.
            List<Long> repairVerifyData = orderCreatingDetailsMapper.getRepairOrderData(orderId);
            if (CollectionUtils.isEmpty(repairVerifyData) || repairVerifyData.size() <= 1) {
                continue;
            }
            int sizeBefore = repairVerifyData.size();
            repairVerifyData.remove(sizeBefore - 1);
            int size = repairVerifyData.size();
            if (sizeBefore == size) {
                log.info("DataServiceImpl类,repairOrderData,sizeBefore:{}", sizeBefore);
                continue;
            }
            int i = orderCreatingDetailsMapper.delRepairVerifyData(repairVerifyData);
            sum = sum + i;
            log.info("DataServiceImpl类,repairOrderData,size:{},orderId:{},i:{}", size, orderId, i);
        }
        return sum;
    }


    /**
     * 订单生成失败原因为空时，按订单号从 failure 字段补全
     */
    @Override
    public void getFailOrderInfo(DataOverview processingdataOverview, List<JSONObject> customizationBasicsDataByDb) {
        // Reads the failed order results (type 5, nonzero status, non-null failure) from the
        // single day-base table named in the SQL text itself.
        String sqlVerifyOrdersSuccess = "SELECT order_number orderNumber,failure from newc_day_base_20240401_20240430 \n" +
                "WHERE type = 5 and status != 0 and failure is not null";
        List<VerifyOrderMsgInfo> verifyOrderMsgInfos = executeOrderInfoQuery(processingdataOverview, sqlVerifyOrdersSuccess, 4);
        // groupingBy rejects a null key, so every returned row needs an order number. Only the
        // first failure of each order is used below.
        Map<String, List<VerifyOrderMsgInfo>> orderMsgInfo = verifyOrderMsgInfos.stream().collect(Collectors.groupingBy(VerifyOrderMsgInfo::getOrderNumber));
        for (JSONObject result : customizationBasicsDataByDb) {
            String msg = result.getString("Order_Generation_Failure_Reasons");
            String orderNo = result.getString("orderNo");
            // Changes the caller's JSON objects in place. Rows that already have a reason, lack an
            // order number or have no match are left as they are.
            if (StringUtils.isEmpty(msg) && !StringUtils.isEmpty(orderNo)) {
                if (CollectionUtils.isEmpty(orderMsgInfo.get(orderNo))) {
                    continue;
                }
                List<VerifyOrderMsgInfo> msgInfos = orderMsgInfo.get(orderNo);
                result.put("Order_Generation_Failure_Reasons", msgInfos.get(0).getFailure());
            }
        }
    }

    /**
     * Minimal JDBC reader for two labels, orderNumber and failure. Errors are logged and yield an
     * empty or partial list.
     */
    public List<VerifyOrderMsgInfo> executeOrderInfoQuery(DataOverview processingdataOverview, String sql, int type) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<VerifyOrderMsgInfo> resSet = new ArrayList<>();
        try {
            connection = dhubDataSource.getConnection();
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                VerifyOrderMsgInfo verifyOrderMsgInfo = new VerifyOrderMsgInfo();
                String orderNumber = resultSet.getString("orderNumber");
                String failure = resultSet.getString("failure");
                verifyOrderMsgInfo.setOrderNumber(orderNumber);
                verifyOrderMsgInfo.setFailure(failure);
                resSet.add(verifyOrderMsgInfo);
            }
        } catch (SQLException e) {
            log.error("DataServiceImpl类7,SQLException executeCustomQuery方法,", e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类7,executeCustomQuery方法,", e);
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException7 executeCustomQuery方法,", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("DataServiceImpl类,SQLException7 executeCustomQuery方法,", e);
                }
            }
        }
        return resSet;
    }

    /**
     * 修复支付模板数据
     */
    @Override
    public int getPayRepairLists() {
        // Walks the bill table in pages of 1000 rows by offset until a page comes back empty. For
        // each bill it rewrites the payment detail rows whose payment number equals the bill
        // number, and it returns the total number of rows updated across all bills.
        int offset = 0;
        final int PAGE_SIZE = 1000;
        int count = 0;

        while (true) {
            List<PaymentBill> data = paymentBillMapper.getPayRepairLists(offset, PAGE_SIZE);

            // The only exit from the loop; a mapper that never returns an empty page keeps it
            // running.
            if (data.isEmpty()) {
                break;
            }
            // Advanced before processing, so the next read starts right after this page whatever
            // the updates below do.
            offset += PAGE_SIZE;

            for (PaymentBill paymentBill : data) {
                Integer status = paymentBill.getStatus();
                String statusMsg = null;
                // Codes 1 to 6 map to labels. Any other code, or null, leaves statusMsg null, and
                // the update below then writes null into both the transaction result and the
                // payment status.
                if (status != null) {
                    if (status == 1) {
                        statusMsg = "Unpaid";
                    }
                    if (status == 2) {
                        statusMsg = "Pending";
                    }
                    if (status == 3) {
                        statusMsg = "PreAuth";
                    }
                    if (status == 4) {
                        statusMsg = "Paid";
                    }
                    if (status == 5) {
                        statusMsg = "Failed";
                    }
                    if (status == 6) {
                        statusMsg = "Error";
                    }
                }
                String reason = paymentBill.getReason();
                String result = null;
                if (reason != null) {
                    // reason must be JSON object text, and its result field is stored as the
                    // failure reason. Text that fastjson cannot parse as an object throws and ends
                    // the whole run.
                    JSONObject reasonObject = JSON.parseObject(reason);
                    result = reasonObject.getString("result");
                }
                // update(null, wrapper) updates with only the set clauses and matches every detail
                // row with that payment number, so one bill can update several rows.
                int update = paymentDetailsMapper.update(null, new LambdaUpdateWrapper<PaymentDetails>()
                        .eq(PaymentDetails::getPaymentNo, paymentBill.getBillNo())
                                .set(PaymentDetails::getTransactionId, paymentBill.getTransactionId())
                        .set(PaymentDetails::getTransactionResult, statusMsg)
                        .set(PaymentDetails::getPaymentFailureReasons, result)
                        .set(PaymentDetails::getPan, paymentBill.getCreditCardLast4Digits())
                        .set(PaymentDetails::getUserCurrency, paymentBill.getCurrency())
                        .set(PaymentDetails::getPaymentGateway, paymentBill.getPlatform())
                        .set(PaymentDetails::getPaymentMethod, paymentBill.getPaymentMethod())
                        .set(PaymentDetails::getPaymentStatus, statusMsg)
                        .set(PaymentDetails::getPaymentRequestTime, paymentBill.getCreateTime())
                        .set(PaymentDetails::getPaymentResponseTime, paymentBill.getFinishedTime())
                        .set(PaymentDetails::getActualPayment, paymentBill.getPayAmount()));
                // Counts the rows changed, not the bills processed; bills with no matching detail
                // rows add 0.
                count = count + update;
                log.info("DataServiceImpl类,getPayRepairLists方法,id:{}", paymentBill.getId());
            }
        }
        return count;
    }


    // 按cid重新统计订单、支付数据并更新概览表
    @Override
    public int getBasicsDataByCidRepair(DataOverview dataOverview) {
        // Loads every overview row for startDateInit and recounts orders and payments per cid from
        // the five group maps, then writes each row back. The payment maps come from the
        // getBusinessTime... methods.
        LambdaQueryWrapper<GeneralReview> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(GeneralReview::getDataDate, dataOverview.getStartDateInit());
        List<GeneralReview> generalReviews = generalReviewMapper.selectList(queryWrapper);
        log.info("DataServiceImpl类,getBasicsDataByCidRepair方法,generalReviews size :{}", generalReviews.size());
        Map<String, Long> dbOrderAllGroupInfo = orderBasicsData.getDbOrderAllGroupInfo(dataOverview);
        Map<String, Long> dbOrderSuccessGroupInfo = orderBasicsData.getDbOrderSuccessGroupInfo(dataOverview);
        Map<String, Long> dbPaymentBillSuccessGroupInfo = payBasicsData.getBusinessTimeDbPaymentBillSuccessGroupInfo(dataOverview);
        Map<String, Long> dbStartPaymentBillAllGroupInfo = startPayBasicsData.getBusinessTimeDbStartPaymentBillAllGroupInfo(dataOverview);
        Map<String, Long> dbStartPaymentBillDistinctOrderAllGroupInfo = startPayBasicsData.getBusinessTimeDbStartPaymentBillDistinctOrderAllGroupInfo(dataOverview);
        int count = 0;
        for (GeneralReview generalReview : generalReviews) {
            // Key is the data date followed directly by the cid site, with no separator, so date D
            // and cid C give DC; the group maps must use the same form.
            String dateKey = generalReview.getDataDate() + generalReview.getCidSite();
            Long dbOrderAllGroupInfoKey = dbOrderAllGroupInfo.get(dateKey);
            // The blocks run in this order because later rates reuse counts replaced above: the
            // order success rate divides by the new total orders, and the payment rates use the
            // new requested-payment count. A cid missing from a map keeps its stored count and
            // rate.
            if (Objects.nonNull(dbOrderAllGroupInfoKey)) {
                generalReview.setTotalGeneratedOrders(dbOrderAllGroupInfoKey.intValue());
                // calculateValue produces rate text, which parsePercentageToDecimal turns into a
                // fraction whether or not it ends in %.
                generalReview.setVerificationGenerationRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getTotalGeneratedOrders(), generalReview.getFirstVerifyCounts())));
            }
            Long dbOrderSuccessGroupInfoKey = dbOrderSuccessGroupInfo.get(dateKey);
            if (Objects.nonNull(dbOrderSuccessGroupInfoKey)) {
                generalReview.setSuccessfulOrderGenerations(dbOrderSuccessGroupInfoKey.intValue());
                generalReview.setSuccessfulOrderGenerationRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulOrderGenerations(), generalReview.getTotalGeneratedOrders())));
            }
            Long dbStartPaymentBillAllGroupInfoKey = dbStartPaymentBillAllGroupInfo.get(dateKey);
            if (Objects.nonNull(dbStartPaymentBillAllGroupInfoKey)) {
                // Total payment requests gets no rate of its own here; only the distinct-order
                // count below feeds the payment rates.
                generalReview.setTotalPaymentRequests(dbStartPaymentBillAllGroupInfoKey.intValue());
            }
            Long dbStartPaymentBillDistinctOrderAllGroupInfoKey = dbStartPaymentBillDistinctOrderAllGroupInfo.get(dateKey);
            if (Objects.nonNull(dbStartPaymentBillDistinctOrderAllGroupInfoKey)) {
                generalReview.setNumberOfOrdersRequestedPayment(dbStartPaymentBillDistinctOrderAllGroupInfoKey.intValue());
                generalReview.setGenerationPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getNumberOfOrdersRequestedPayment(), generalReview.getTotalGeneratedOrders())));

            }
            Long dbPaymentBillSuccessGroupInfoKey = dbPaymentBillSuccessGroupInfo.get(dateKey);
            if (Objects.nonNull(dbPaymentBillSuccessGroupInfoKey)) {
                generalReview.setSuccessfulPayments(dbPaymentBillSuccessGroupInfoKey.intValue());
                // Both payment rates use the successful-payment count just set: one over orders
                // that requested payment, the other over first verifications.
                generalReview.setSuccessfulPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulPayments(), generalReview.getNumberOfOrdersRequestedPayment())));
                generalReview.setVerificationPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulPayments(), generalReview.getFirstVerifyCounts())));
            }
            // Every loaded row is written back, even when no map had its key; count sums the
            // mapper's update results.
            int i = generalReviewMapper.updateInfo(generalReview);
            log.info("DataServiceImpl类,getBasicsDataByCidRepair方法,[dataOverview]:{}", generalReview.getId());
            count = count + i;
        }
        return count;
    }

    // 按cid重新统计概览数据，只返回结果不落库
    @Override
    public List<GeneralReview> getBasicsDataByCidRepairView(DataOverview dataOverview) {
        // Same recount as getBasicsDataByCidRepair, but nothing is written and the modified rows
        // are returned. It takes payment counts from the getDb... methods rather than the
        // getBusinessTimeDb... ones, so its figures can differ from what the write variant stores.
        LambdaQueryWrapper<GeneralReview> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(GeneralReview::getDataDate, dataOverview.getStartDateInit());
        List<GeneralReview> generalReviews = generalReviewMapper.selectList(queryWrapper);
        log.info("DataServiceImpl类,getBasicsDataByCidRepair方法,generalReviews size :{}", generalReviews.size());
        Map<String, Long> dbOrderAllGroupInfo = orderBasicsData.getDbOrderAllGroupInfo(dataOverview);
        Map<String, Long> dbOrderSuccessGroupInfo = orderBasicsData.getDbOrderSuccessGroupInfo(dataOverview);
        Map<String, Long> dbPaymentBillSuccessGroupInfo = payBasicsData.getDbPaymentBillSuccessGroupInfo(dataOverview);
        Map<String, Long> dbStartPaymentBillAllGroupInfo = startPayBasicsData.getDbStartPaymentBillAllGroupInfo(dataOverview);
        Map<String, Long> dbStartPaymentBillDistinctOrderAllGroupInfo = startPayBasicsData.getDbStartPaymentBillDistinctOrderAllGroupInfo(dataOverview);
        int count = 0;
        for (GeneralReview generalReview : generalReviews) {
            String dateKey = generalReview.getDataDate() + generalReview.getCidSite();
            Long dbOrderAllGroupInfoKey = dbOrderAllGroupInfo.get(dateKey);
            if (Objects.nonNull(dbOrderAllGroupInfoKey)) {
                generalReview.setTotalGeneratedOrders(dbOrderAllGroupInfoKey.intValue());
                generalReview.setVerificationGenerationRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getTotalGeneratedOrders(), generalReview.getFirstVerifyCounts())));
            }
            Long dbOrderSuccessGroupInfoKey = dbOrderSuccessGroupInfo.get(dateKey);
            if (Objects.nonNull(dbOrderSuccessGroupInfoKey)) {
                generalReview.setSuccessfulOrderGenerations(dbOrderSuccessGroupInfoKey.intValue());
                generalReview.setSuccessfulOrderGenerationRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulOrderGenerations(), generalReview.getTotalGeneratedOrders())));
            }
            Long dbStartPaymentBillAllGroupInfoKey = dbStartPaymentBillAllGroupInfo.get(dateKey);
            if (Objects.nonNull(dbStartPaymentBillAllGroupInfoKey)) {
                generalReview.setTotalPaymentRequests(dbStartPaymentBillAllGroupInfoKey.intValue());
            }
            Long dbStartPaymentBillDistinctOrderAllGroupInfoKey = dbStartPaymentBillDistinctOrderAllGroupInfo.get(dateKey);
            if (Objects.nonNull(dbStartPaymentBillDistinctOrderAllGroupInfoKey)) {
                generalReview.setNumberOfOrdersRequestedPayment(dbStartPaymentBillDistinctOrderAllGroupInfoKey.intValue());
                generalReview.setGenerationPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getNumberOfOrdersRequestedPayment(), generalReview.getTotalGeneratedOrders())));
            }
            Long dbPaymentBillSuccessGroupInfoKey = dbPaymentBillSuccessGroupInfo.get(dateKey);
            if (Objects.nonNull(dbPaymentBillSuccessGroupInfoKey)) {
                generalReview.setSuccessfulPayments(dbPaymentBillSuccessGroupInfoKey.intValue());
                generalReview.setSuccessfulPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulPayments(), generalReview.getNumberOfOrdersRequestedPayment())));
                generalReview.setVerificationPaymentRate(parsePercentageToDecimal(orderBasicsData.calculateValue(generalReview.getSuccessfulPayments(), generalReview.getFirstVerifyCounts())));
            }
        }
        // The returned objects are the ones loaded from the mapper, changed in memory only.
        return generalReviews;
    }

    /**
     * 支付表邮箱数据脱敏
     */
    @Override
    public int getBasicsDataForPayEmail() {
        // Loads every payment detail row and replaces each stored email with generateAnonymousId
        // of it, skipping empty emails and ids above the fixed bound. The updates run per row
        // without a transaction here, so a failure part-way leaves the earlier rows already
        // changed.
        List<PaymentDetails> paymentDetails = paymentDetailsMapper.getList();
        log.info("DataServiceImpl类,getBasicsDataForPayEmail,paymentDetails size :{}", paymentDetails.size());
        int count = 0;
        for (PaymentDetails paymentDetail : paymentDetails) {
            // Rows with ids above this fixed value are left as they are.
            if (paymentDetail.getId() > 45592L) {
                continue;
            }
            if (StringUtils.isEmpty(paymentDetail.getEmailAddress())) {
                continue;
            }
            // The new value is computed from the email currently stored, so running the method
            // again applies generateAnonymousId to the already replaced value.
            int update = paymentDetailsMapper.updatePaymentDetailsById(paymentDetail.getId(), Email2IDGenerator.generateAnonymousId(paymentDetail.getEmailAddress()));
            log.info("DataServiceImpl类,getBasicsDataForPayEmail方法,id:{}", paymentDetail.getId());
            count = count + update;
        }
        return count;
    }

    /**
     * 补全查价明细的出发/到达国家、提前天数和行程天数
     */
    @Override
    public Integer getClickRepairView(DataOverview dataOverview) {
        // Updates every clicking row up to the fixed id bound and returns the number updated.
        // Missing outbound and inbound countries are looked up from the from and to values with
        // the en argument, and missing lead time and trip duration come from
        // verifyBasicsData.calculateTravelDays.
        List<ClickingDetails> clickingDetails = clickingDetailsMapper.getList();
        log.info("DataServiceImpl类,getClickRepairView,clickingDetails size :{}", clickingDetails.size());
        int count = 0;
        for (ClickingDetails clickingDetail : clickingDetails) {
            if (clickingDetail.getId() > 369763) {
                continue;
            }
            // Only an empty country is filled; a stored country is never replaced.
            if (StringUtils.isEmpty(clickingDetail.getOutboundCountry()) && !StringUtils.isEmpty(clickingDetail.getFrom())) {
                clickingDetail.setOutboundCountry(verifyBasicsData.getClickingDetails("en", clickingDetail.getFrom()));
            }
            if (StringUtils.isEmpty(clickingDetail.getInboundCountry()) && !StringUtils.isEmpty(clickingDetail.getTo())) {
                clickingDetail.setInboundCountry(verifyBasicsData.getClickingDetails("en", clickingDetail.getTo()));
            }
            if (clickingDetail.getLeadTime() == null) {
                // Lead time runs from the verification time, parsed with milliseconds, to
                // departure. Trip duration runs from departure to return, with a null pattern
                // passed.
                clickingDetail.setLeadTime(verifyBasicsData.calculateTravelDays(clickingDetail.getTimeOfVerification(), "yyyy-MM-dd HH:mm:ss.SSS", clickingDetail.getDepartureTime()));
            }
            if (clickingDetail.getTripDuration() == null) {
                clickingDetail.setTripDuration(verifyBasicsData.calculateTravelDays(clickingDetail.getDepartureTime(), null, clickingDetail.getReturnTime()));
            }
            // Every row within the bound is written back, whether or not a field changed.
            int update = clickingDetailsMapper.updateDetailsById(clickingDetail);
            log.info("DataServiceImpl类,getClickRepairView,id:{}", clickingDetail.getId());
            count = count + update;
        }
        return count;
    }


    @Override
    public int getPayStatusRepair(DataOverview dataOverview) {
        // For each detail row the mapper selects, looks up one bill with the same bill number and
        // writes that bill's status label onto the row. Codes 1 to 7, 9 and 10 have labels; code
        // 8, other codes and null skip the row, as do rows with no matching bill.
        List<PaymentDetails> paymentStatusList = paymentDetailsMapper.getPaymentStatusList();
        if (CollectionUtils.isEmpty(paymentStatusList)) {
            return 0;
        }
        int sum = 0;
        for (PaymentDetails paymentDetails : paymentStatusList) {
            // last appends limit 1 to the SQL, so selectOne sees at most one row; MyBatis-Plus
            // selectOne otherwise throws when several bills share a number.
            PaymentBill paymentBill = paymentBillMapper.selectOne(new LambdaQueryWrapper<PaymentBill>().eq(PaymentBill::getBillNo, paymentDetails.getPaymentNo()).last(" limit 1 "));
            if (paymentBill == null) {
                continue;
            }
            Integer status = paymentBill.getStatus();
            String statusMsg = null;

            if (status != null) {
                if (status == 1) {
                    statusMsg = "Unpaid";
                }
                if (status == 2) {
                    statusMsg = "Pending";
                }
                if (status == 3) {
                    statusMsg = "PreAuth";
                }
                if (status == 4) {
                    statusMsg = "Paid";
                }
                if (status == 5) {
                    statusMsg = "Failed";
                }
                if (status == 6) {
                    statusMsg = "Error";
                }
                if (status == 7) {
                    statusMsg = "Voided";
                }
                if (status == 9) {
                    statusMsg = "TimeOut";
                }
                if (status == 10) {
                    statusMsg = "INIT";
                }
            }
            // Rows whose bill code has no label keep their current status unchanged.
            if (statusMsg == null) {
                continue;
            }

            // Returns the mapper's count for this id, usually 0 or 1, added to the running sum.
            int i = paymentDetailsMapper.updatePaymentInfoById(paymentDetails.getId(), statusMsg);
            sum = sum + i;
        }
        return sum;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public int getPayInfo(DataOverview processingdataOverview) {
        // For each id the mapper returns, resolves a second id through getPayInfoDetail and
        // deletes the payment row with that id. The deletes share one transaction, so an exception
        // undoes all of them. Returns the total number deleted.
        List<String> payInfo = paymentDetailsMapper.getPayInfo();
        int sum = 0;
        for (String id : payInfo) {
            // The deleted row is the one this lookup names, not necessarily the row with the id
            // from the outer list.
            String payId = paymentDetailsMapper.getPayInfoDetail(id);
            int i = paymentDetailsMapper.delPaymentById(payId);
            sum = sum + i;
        }
        log.info("DataServiceImpl类,getPayInfo方法,执行完成：{}", sum);
        return sum;
    }


}
