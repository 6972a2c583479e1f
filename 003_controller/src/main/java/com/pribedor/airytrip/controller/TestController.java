/*
 * Runs one-off data maintenance jobs over order, baggage and penalty tables, and triggers
 * quotation scheduled jobs on demand, all as POST endpoints under /test. Each batch endpoint reads
 * rows through an injected MyBatis-Plus mapper, reshapes a JSON or spreadsheet payload in memory
 * and writes the result back one row at a time. Requests share no state beyond the injected beans.
 * dealDate, dealOrderSegmentTotalCount and dealBaggageInfo catch errors per row and log them, so
 * one bad row does not stop the rest. They return a count; the other endpoints return a fixed
 * success value.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.baggage.req.BaggageInfo;
import com.pribedor.airytrip.dao.BaggageDataMapper;
import com.pribedor.airytrip.dao.TestBaggageMapper;
import com.pribedor.airytrip.dao.TestPenaltyInfoAddMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.baggage.BaggageData;
import com.pribedor.airytrip.data.baggage.TestBaggage;
import com.pribedor.airytrip.data.baggage.TestPenaltyInfoAdd;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.order.Penaltys;
import com.pribedor.airytrip.order.basic.Penalty;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.pojo.quotation.AirlineAddBody;
import com.pribedor.airytrip.service.QuotationManageService;
import com.pribedor.airytrip.service.impl.scheduleTask.QuotationManageScheduleJob;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.response.Services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "测试接口")
@CrossOrigin
@RestController
@RequestMapping("/test")
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);
    /**
     * Instance logger that every endpoint below writes to.
     */
    private final Logger logger = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private QuotationManageService quotationManageService;
 /**
  * Lets taskTest and countTest run the scheduled jobs directly, inside the request thread.
  */
 @Resource
    private QuotationManageScheduleJob quotationManageScheduleJob;
@Autowired
    private BaggageDataMapper baggageDataMapper;
@Autowired
    private OrderBizAirMapper orderBizAirMapper;
@Autowired
    private OrderGeneralMapper orderGeneralMapper;
@Autowired
    private TestBaggageMapper testBaggageMapper;
@Autowired
    private TestPenaltyInfoAddMapper testPenaltyInfoAddMapper;
@Autowired
    private OrderPassengerMapper orderPassengerMapper;
@Autowired
    private OrderSegmentMapper orderSegmentMapper;

    /**
     * Hands the body's airline list to the service and returns the count it reports; any exception
     * is logged and turned into error code 10005 carrying the exception message, instead of
     * reaching the caller as a server error.
     */
    @PostMapping("airlineAdd")
    @ApiOperation(value = "迁移数据")
    public ResponseData<Integer> airlineAdd(@RequestBody AirlineAddBody airlineAddBody) {
        logger.info("QuotationManageController airlineAdd start ....");

        int count = 0;
        try {
            count = quotationManageService.airlineAdd(airlineAddBody.getAirlineAdds());
        } catch (Exception e) {
            logger.error("QuotationManageController airlineAdd error:", e);
            return ResponseData.error(10005, e.getMessage());
        }
        return ResponseData.success(count);
    }
    /**
     * Loads the rows chosen by selectListByStatus, raises every baggage piece count of 0 to 1 and
     * writes each row back, even rows where nothing changed; it always answers 1 rather than the
     * number of rows touched.
     */
    @PostMapping("/updateBaggageData")
    public ResponseData<Integer> updateBaggageData() {
        logger.info("updateBaggageData start ....");
        List<BaggageData> baggageDataList = baggageDataMapper.selectListByStatus();
        logger.info("updateBaggageData baggageDataList size={}",baggageDataList.size());
        for (BaggageData baggageData : baggageDataList) {
            String baggageInfo = baggageData.getBaggageInfo();
            List<BaggageInfo> list = JSON.parseArray(baggageInfo, BaggageInfo.class);
            for (BaggageInfo info : list) {
                if (info.getPiece()==0) {
                    //将 BaggageInfo 类的 piece 属性值为 0 的元素进行更新
                    info.setPiece(1);
                }
            }
            // The stored text is replaced by fastjson's serialization of the parsed list, so the
            // saved JSON takes BaggageInfo's property layout rather than the original text.
            baggageData.setBaggageInfo(JSON.toJSONString(list));
            // There is no per-row catch here, so a parse or update failure ends the request while
            // the rows already updated keep their new values.
            baggageDataMapper.updateBaggageData(baggageData);
        }
        return ResponseData.success(1);
    }

    /**
     * Reads a spreadsheet from a server-side path and, for each listed trace id, rewrites the META
     * and PAYMENT entries of the stored rule JSON of every matching order; it returns the total
     * affected-row count, including when it stopped early on an error.
     */
    @PostMapping("/dealDate")
    public Integer dealDate(@RequestParam(name="path") String path,@RequestParam(name="flag") boolean flag) {
        Integer sum = 0;
        try{
            // Allow-list of keys from column 0; spreadsheet rows whose key is not in it are
            // skipped without any database call.
            Set<String> set = new HashSet<>();
            set.add("c8fd023a72374cc7bf1c996ff0c6c4a1");
            set.add("3d826344456d4cfc860a7f8928dae7eb");
            set.add("69f720b2d6ac4919a1572fddd75982b8");
            set.add("67766fcafd334984beb7eaf44324129e");
            set.add("e134cf276ff44fba81a8230400935b34");
            set.add("61b4179d2d72445ba88ce1481c02b5e3");
            set.add("51082bdcc5d84e23964b22faf713e0c6");
            set.add("0e49eef3ed4d4086bb098f7d8cae94b2");
            set.add("b222d550ea564a7c8637183cf3331240");
            set.add("7d271733a78c407094715a4b5d057e7c");
            set.add("166f968bbff247c7a4f82f75c64c9cc5");
            set.add("5e9dec171f2c439bb49013c5fd67f12c");
            set.add("986e50a9247b41a2bc7a6d44aa649c5a");
            set.add("ae7c530093fd4aa39dd6f496ee86bb15");
            set.add("69e7b9e8abe64b08b7b8e2b86745a719");
            set.add("0d3e71cf48b645f7904f26b504fe8a0f");
            set.add("d6d9118cce6c42509012ef074ee8778b");
            set.add("17cb884b96594f7dbbce5ee682e8f631");
            set.add("1c607cf02fa34445bb3c2d4756178e4c");
            set.add("d8f6997898eb4d8bb37605a52c32a0f8");
            set.add("2b55afb5fbfb49af8d8e54a77a78d400");
            set.add("ec8aba89778b4cb0aa1368eff14f8a6a");
            set.add("3976d55ca6d7476ea63493abf1687089");
            long l = System.currentTimeMillis();
            File file = new File(path);
            // headRowNumber(1) treats the first row as a header and leaves it out; each returned
            // map is keyed by zero-based column index, and doReadSync loads the whole first sheet
            // into memory before the loop starts.
            List<LinkedHashMap<Integer, String>> models = EasyExcel.read(file).headRowNumber(1).sheet(0).doReadSync();

            for(LinkedHashMap<Integer, String> model:models){
                String k = model.get(0);
                String v = model.get(1);
                // Declared outside the inner try so the catch can log the last order reached; it
                // stays null when the failure comes before the first data row.
                String orderNo = null;
                try{
                    if(!set.contains(k)){
                        continue;
                    }
                    if(StringUtils.isBlank(v)){
                        continue;
                    }
                    List<Map<String, String>> datas = orderGeneralMapper.getData(k);
                    for(Map<String, String> data: datas){
                        // A failure from here on lands in the inner catch, which logs the trace id
                        // and order and moves to the next spreadsheet row; orders already updated
                        // for the same key keep their changes.
                        JSONObject priceSpecialRuleMap = JSONObject.parseObject(data.get("ru"));
                        orderNo = data.get("orderNo");
                        // The cell JSON is parsed again for every order row, and only its META and
                        // PAYMENT values are copied; every other key in the stored rule JSON is
                        // kept.
                        JSONObject excelData = JSONObject.parseObject(v);
                        priceSpecialRuleMap.put("META",excelData.getString("META"));
                        priceSpecialRuleMap.put("PAYMENT",excelData.getString("PAYMENT"));

                        // updateData returns the number of rows it changed, so sum counts database
                        // rows, not spreadsheet rows; for example, a key matching three orders
                        // that each update one row adds 3.
                        Integer integer = orderGeneralMapper.updateData(priceSpecialRuleMap.toJSONString(), orderNo);
                        sum += integer;
                        logger.info("处理完的数据traceId:{},orderNo:{}",k,orderNo);
                    }
                }catch (Exception e){
                    logger.info("dealDate error traceId:{},orderNo:{}",k,orderNo);
                    logger.error("dealDate error 内层",e);
                }
                // The continue statements above jump past this check, so with flag set the loop
                // stops after the first row that passes both filters or fails inside the try. For
                // example, rows [unlisted key, listed key, listed key] process only the second
                // row.
                if(flag){
                    break;
                }

            }
        }catch (Exception e){
            // Covers failures outside the per-row try, such as a missing file or unreadable sheet;
            // the caller then gets the sum reached so far, 0 if no row ran.
            logger.error("dealDate error 外层",e);
        }
        return sum;
    }
    /**
     * Runs the quotation check job synchronously and answers 1 once it finishes; an exception from
     * the job is not caught here and reaches the caller.
     */
    @PostMapping("/taskTest")
    public ResponseData<Integer> taskTest() {
        quotationManageScheduleJob.quotationManageCheckJob();
        return ResponseData.success(1);
    }

    /**
     * Same pattern as taskTest, but for the quotation count job.
     */
    @PostMapping("/countTest")
    public ResponseData<Integer> countTest() {
        quotationManageScheduleJob.quotationManageCountJob();
        return ResponseData.success(1);
    }

    /**
     * Turns each test baggage row's supplier penalty JSON into flattened penalty rows. It groups
     * entries by passenger type and then penalty category, builds one Penalty per category for the
     * ADT group only, and inserts one TestPenaltyInfoAdd per Penalty; it always answers 1.
     */
    @PostMapping("/parsePentyle")
    public ResponseData<Integer> parsePentyle() {
        List<TestBaggage> baggageList = testBaggageMapper.selectList();

        // No catch inside this loop, so an exception ends the request while earlier rows' inserts
        // remain.
        for (TestBaggage testBaggage : baggageList) {
            String supplierPenaltyInfo = testBaggage.getSupplierPenaltyInfo();
            List<Penaltys> list = JSONArray.parseArray(supplierPenaltyInfo, Penaltys.class);
            // 创建一个嵌套的 Map 来按 passengerType 和 penaltyCategory 分组 Penaltys 对象
            List<PenaltyWithSegment> faraRules = new ArrayList<>();
            // Outer key is passenger type, inner key is penalty category; Collectors.groupingBy
            // throws if either getter returns null for any entry.
            Map<String, Map<String, List<Penaltys>>> groupedByPassengerAndPenalty = list.stream()
                    .collect(Collectors.groupingBy(Penaltys::getPassengerType,
                            Collectors.groupingBy(Penaltys::getPenaltyCategory)));
// 遍历嵌套 Map，将数据存储到 faraRules 列表中
            groupedByPassengerAndPenalty.forEach((k, v) -> {
                List<Penalty> penalties = new ArrayList<>();
                PenaltyWithSegment penaltyWithSegment = new PenaltyWithSegment();
                // Only the ADT group produces a PenaltyWithSegment; entries of any other passenger
                // type are grouped but dropped.
                if ("ADT".equals(k)){
                    penaltyWithSegment.setPassengerType(k);
                // One Penalty is built per category. Entries with ruleType 2 fill the all-unused
                // fields and entries with ruleType 1 fill the partial fields of that same object,
                // and a later entry of the same ruleType overwrites an earlier one. Entries with
                // any other ruleType change nothing.
                v.forEach((x, value) -> {
                    Penalty penalty = new Penalty();
                    for (Penaltys penaltys : value) {
                        String penaltyStatus = penaltys.getPenaltyStatus();
                        String noshowStatus = penaltys.getNoshowStatus();
                        if (penaltys.getRuleType() == 2) {
                            // Only ruleType 2 entries set ruleType, which takes the category
                            // value, and penaltyType on the Penalty; a category that has only
                            // ruleType 1 entries leaves them as Penalty's defaults.
                            penalty.setRuleType(penaltys.getPenaltyCategory());
                            penalty.setPenaltyType(penaltys.getPenaltyType());
                            penalty.setAllPenaltyStatus(penaltyStatus);
                            penalty.setAllNoshowStatus(noshowStatus);
                            penalty.setAllUnusedNoShowTime(penaltys.getNoshowTime());
                            // Status codes map to display text: T gives "None", H gives the fee as
                            // text (a fee of 200 becomes "200"), F gives "Free", and E gives the
                            // airline-rules-apply text; any other code leaves the field unset.
                            if ("T".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee()+"");
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("以航司客规为准");
                            }
                            if ("T".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee()+"");
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("以航司客规为准");
                            }

                        }
                        // Same status-to-text mapping as above, applied to the partial fields; the
                        // penalty and no-show statuses and the no-show time are copied unchanged.
                        if (penaltys.getRuleType() == 1) {
                            penalty.setPartialPenaltyStatus(penaltyStatus);
                            penalty.setPartialNoshowStatus(noshowStatus);
                            penalty.setPartialNoShowTime(penaltys.getNoshowTime());
                            if ("T".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee()+"");
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("以航司客规为准");
                            }
                            if ("T".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture(penaltys.getNoshowFee()+"");
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("以航司客规为准");
                            }
                        }
                    }
                    // The same penalties list is reused across categories and set again after each
                    // one, so the ADT PenaltyWithSegment ends up holding one Penalty per category,
                    // in the map's iteration order.
                    penalties.add(penalty);
                    penaltyWithSegment.setPenalties(penalties);
                });
                faraRules.add(penaltyWithSegment);
            }});
            // Each Penalty becomes its own inserted row carrying the source row's order and
            // supplier identifiers and its original penalty JSON; an ADT group with two categories
            // inserts two rows.
            for (PenaltyWithSegment faraRule : faraRules) {
                for (Penalty penalty : faraRule.getPenalties()) {
                    TestPenaltyInfoAdd testPenaltyInfoAdd = new TestPenaltyInfoAdd();
                    testPenaltyInfoAdd.setOrderNo(testBaggage.getOrderNo());
                    testPenaltyInfoAdd.setSupplierId(testBaggage.getSupplierId());
                    testPenaltyInfoAdd.setBizNo(testBaggage.getBizNo());
                    testPenaltyInfoAdd.setBizSupplierNo(testBaggage.getBizSupplierNo());
                    testPenaltyInfoAdd.setSupplierPenaltyInfo(testBaggage.getSupplierPenaltyInfo());
                    testPenaltyInfoAdd.setPassengerType(faraRule.getPassengerType());
                    testPenaltyInfoAdd.setRuleType(penalty.getRuleType());
                    testPenaltyInfoAdd.setPenaltyType(penalty.getPenaltyType());
                    testPenaltyInfoAdd.setAllUnusedBeforeDeparture(penalty.getAllUnusedBeforeDeparture());
                    testPenaltyInfoAdd.setAllUnusedAfterDeparture(penalty.getAllUnusedAfterDeparture());
                    testPenaltyInfoAdd.setPartialBeforeDeparture(penalty.getPartialBeforeDeparture());
                    testPenaltyInfoAdd.setPartialAfterDeparture(penalty.getPartialAfterDeparture());
                    testPenaltyInfoAdd.setPartialPenaltyStatus(penalty.getPartialPenaltyStatus());
                    testPenaltyInfoAdd.setPartialNoshowStatus(penalty.getPartialNoshowStatus());
                    testPenaltyInfoAdd.setAllPenaltyStatus(penalty.getAllPenaltyStatus());
                    testPenaltyInfoAdd.setAllNoshowStatus(penalty.getAllNoshowStatus());
                    testPenaltyInfoAdd.setAllUnusedNoShowTime(penalty.getAllUnusedNoShowTime());
                    testPenaltyInfoAdd.setPartialNoShowTime(penalty.getPartialNoShowTime());
                    testPenaltyInfoAddMapper.insert(testPenaltyInfoAdd);
                }
            }
        }

        return ResponseData.success(1);
    }
    /**
     * Fills in segmentCount on every OrderBizAir row where it is null, storing passengers ×
     * segments for that order. The return value is the number of orders selected, whether or not
     * each update succeeded, or 0 if the initial query fails.
     */
    @PostMapping("/dealOrderSegmentTotalCount")
    public Integer dealOrderSegmentTotalCount() {
        try {
            // Only the order number column is selected, since nothing else from these rows is
            // read.
            LambdaQueryWrapper<OrderBizAir> queryWrapper = new LambdaQueryWrapper<>();
            List<OrderBizAir> orderBizAirList = orderBizAirMapper.selectList(
                    queryWrapper.select(OrderBizAir::getOrderNo)
                            .isNull(OrderBizAir::getSegmentCount)
            );
            List<String> orderNoList = orderBizAirList.stream().map(OrderBizAir::getOrderNo).collect(Collectors.toList());
            logger.info("dealOrderSegmentTotalCount orderNoList size:{}", orderNoList.size());
            for (String orderNo : orderNoList) {
                try {
                    // Both counts are taken by loading the matching rows and measuring the list
                    // size.
                    Integer passengerCount = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo)).size();
                    Integer segmentCount = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getOrderNo, orderNo)).size();
                    // For example, 2 passengers on 3 segments stores 6; an order with no
                    // passengers or segments stores 0, so it no longer matches the null filter on
                    // a later run.
                    Integer segmentTotalCount = passengerCount * segmentCount;
                    OrderBizAir orderBizAir1 = new OrderBizAir();
                    orderBizAir1.setSegmentCount(segmentTotalCount);
                    // Only segmentCount is set on the entity, and MyBatis-Plus's default field
                    // strategy leaves null fields out of the SET clause, so other columns keep
                    // their values.
                    orderBizAirMapper.update(orderBizAir1, new UpdateWrapper<OrderBizAir>().eq("order_no", orderNo));
                } catch (Exception e) {
                    logger.error("dealOrderSegmentTotalCount error orderNo:{}", orderNo, e);
                }
            }
            return orderNoList.size();
        } catch (Exception e) {
            logger.error("dealOrderSegmentTotalCount error", e);
        }
        return 0;
    }
    /**
     * Strips services whose serviceId contains "ProductPackage" from the baggage JSON of segments
     * belonging to Basic-offer orders. The orders must fall in a fixed creation-time window and in
     * the order-status range from created successfully to issued, both ends included. It returns
     * how many segments were processed without an exception.
     */
    @PostMapping("/dealBaggageInfo")
    public Integer dealBaggageInfo() {
        try {
            LambdaQueryWrapper<OrderBizAir> queryWrapper = new LambdaQueryWrapper<>();
            List<OrderBizAir> orderBizAirList = orderBizAirMapper.selectList(
                    queryWrapper.select(OrderBizAir::getOrderNo)
                            .between(OrderBizAir::getCreateTime, "2024-07-18", "2024-07-23")
                            .eq(OrderBizAir::getOfferType, "Basic")
                            .between(OrderBizAir::getOrderStatus, OrderStatusEnum.CREATED_SUCCESSFULLY.getProductOrderCode(), OrderStatusEnum.ISSUED.getProductOrderCode())
            );
            List<String> orderNoAllList = orderBizAirList.stream().map(OrderBizAir::getOrderNo).collect(Collectors.toList());
            logger.info("dealBaggageInfo orderNoAllList size:{}", orderNoAllList.size());
            // Returns before an IN condition is built from an empty order list.
            if (orderNoAllList.isEmpty()) {
                return 0;
            }
            // The LIKE match finds the text anywhere in the baggage JSON, so it only narrows the
            // candidates; the real filtering is the serviceId check below.
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().in(OrderSegment::getOrderNo, orderNoAllList).like(OrderSegment::getBaggageInfo, "ProductPackage"));
            logger.info("dealBaggageInfo orderSegmentList size:{}", orderSegmentList.size());
            int count = 0;
            for (OrderSegment orderSegment : orderSegmentList) {
                try {
                    String orderNo = orderSegment.getOrderNo();
                    String baggageInfo = orderSegment.getBaggageInfo();
                    // 提取出实体类
                     ObjectMapper objectMapper = new ObjectMapper();
                     // A new Jackson mapper with default settings is used, so JSON that does not
                     // fit List<Services> fails here; that segment is logged, skipped and not
                     // counted.
                     List<Services> servicesList = objectMapper.readValue(baggageInfo, new TypeReference<List<Services>>() {});

                    // 去除 serviceId 包含 "ProductPackage" 的实体类
                    servicesList.removeIf(services -> services.getServiceId().contains("ProductPackage"));

                    OrderSegment orderSegment1 = new OrderSegment();
                    // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                    // instead of as $ref references.
                    orderSegment1.setBaggageInfo(JSON.toJSONString(servicesList, SerializerFeature.DisableCircularReferenceDetect));
                    // The update matches on both the order number and the exact old baggage text,
                    // so one statement changes every segment of that order still holding that
                    // text. A later list entry for one of those segments then matches nothing but
                    // is still counted, so count measures segments processed, not rows changed.
                    orderSegmentMapper.update(orderSegment1, new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getOrderNo, orderNo).eq(OrderSegment::getBaggageInfo, baggageInfo));
                    count++;
                } catch (Exception e) {
                    logger.error("dealBaggageInfo error:",e);
                }
            }
            return count;
        } catch (Exception e) {
            logger.error("dealBaggageInfo error", e);
        }
        return 0;

    }
}
