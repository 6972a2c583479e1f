package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.order.PenaltiesCustomizeOrder;
import com.pribedor.airytrip.order.Penaltys;
import com.pribedor.airytrip.order.basic.Penalty;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.service.OrderService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);
    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    @NotNull
    public List<PenaltyWithSegment> getPenaltyWithSegments(OrderBizAir orderBizAir, List<OrderSegment> orderSegmentList, String type) {
        try {
            List<PenaltyWithSegment> faraRules = new ArrayList<>();
            StringBuilder concatenatedKeys = new StringBuilder();
            String searchCurrency = orderBizAir.getSearchCurrency();
            String penaltyInfo;
            // "ProductOrder" reads the product rules, and any other type reads the supplier rules.
            // Only the first segment's rule text is used for the whole order.
            if ("ProductOrder".equals(type)){
                penaltyInfo = orderSegmentList.get(0).getPenaltyInfo();
            }else {
                penaltyInfo = orderSegmentList.get(0).getSupplierPenaltyInfo();
            }
            List<Penaltys> list = JSONArray.parseArray(penaltyInfo,Penaltys.class);

            List<Integer> penaltyTypes = list.stream().map(Penaltys::getPenaltyType).distinct().collect(Collectors.toList());
            // The segment string is filled only when every rule has penalty type 0, i.e. the
            // distinct list is exactly [0]. Any other mix leaves segments as an empty string on
            // every result.
            if (penaltyTypes.size() == 1 && penaltyTypes.get(0) == 0){
                for (OrderSegment orderSegment  : orderSegmentList){
                    // Each segment adds arr-dep and a ';'. The final ';' is removed after the
                    // loop, so one segment yields a key with no separator.
                    String key = orderSegment.getArrAirportCode() + "-" + orderSegment.getDepAirportCode();
                    concatenatedKeys.append(key).append(";");
                }
            }
            if (concatenatedKeys.length() > 0) {
                concatenatedKeys.deleteCharAt(concatenatedKeys.length() - 1);
            }
            String key = concatenatedKeys.toString();
            // Rules are grouped by passenger type, then by penalty category. This gives one
            // PenaltyWithSegment per passenger type and one Penalty per category.
            // Collectors.groupingBy throws on a null key, which ends in the empty-list fallback.
            Map<String, Map<String, List<Penaltys>>> groupedByPassengerAndPenalty = list.stream()
                    .collect(Collectors.groupingBy(
                            Penaltys::getPassengerType,
                            Collectors.groupingBy(Penaltys::getPenaltyCategory)
                    ));

            groupedByPassengerAndPenalty.forEach((k, v) -> {
                List<Penalty> penalties = new ArrayList<>();
                PenaltyWithSegment penaltyWithSegment = new PenaltyWithSegment();
                penaltyWithSegment.setPassengerType(k);
                v.forEach((x, value) -> {
                    Penalty penalty = new Penalty();
                    // All rules of one category fold into a single Penalty. Rule type 2 fills the
                    // whole-journey fields and rule type 1 fills the partial-journey fields. A
                    // later rule of the same type overwrites an earlier one.
                    for (Penaltys penaltys : value) {
                        String penaltyStatus = penaltys.getPenaltyStatus();
                        String noshowStatus = penaltys.getNoshowStatus();
                        //全航程退改
                        if (penaltys.getRuleType() == 2) {
                            penalty.setRuleType(penaltys.getPenaltyCategory());
                            penalty.setPenaltyType(penaltys.getPenaltyType());
                            penalty.setAllPenaltyStatus(penaltyStatus);
                            penalty.setAllNoshowStatus(noshowStatus);
                            penalty.setAllUnusedNoShowTime(penaltys.getNoshowTime());
                            // Status T shows "None", H shows the fee plus currency, F shows
                            // "Free", and E defers to the airline's own rules. Any other status
                            // leaves the field unset.
                            if ("T".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("以航司客规为准");
                            }
                            // The no-show status is mapped the same way as the penalty status, but
                            // it uses the no-show fee.
                            if ("T".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("以航司客规为准");
                            }
                        }
                        //部分航程退改
                        if (penaltys.getRuleType() == 1) {
                            penalty.setPartialPenaltyStatus(penaltyStatus);
                            penalty.setPartialNoshowStatus(noshowStatus);
                            penalty.setPartialNoShowTime(penaltys.getNoshowTime());
                            if ("T".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("以航司客规为准");
                            }
                            if ("T".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("以航司客规为准");
                            }
                        }
                    }
                    // The same penalties list is set again after each category, so the final list
                    // holds one Penalty per category of this passenger type.
                    penalties.add(penalty);
                    penaltyWithSegment.setPenalties(penalties);
                    penaltyWithSegment.setSegments(key);
                });
                faraRules.add(penaltyWithSegment);
            });
            return faraRules;
        } catch (Exception e) {
            logger.error("getPenaltyWithSegments error result:", e);
            return Lists.newArrayList();
        }
    }

    /**
     * Like getPenaltyWithSegments, but rules are kept separate per group of segments that share a
     * penalty info key. For ProductOrder the 24-hour rules are appended as well. It returns an
     * empty list on any exception.
     */
    public List<PenaltyWithSegment> getPenaltyWithSegmentsOther(OrderBizAir orderBizAir, List<OrderSegment> orderSegmentList, String type) {
        try {
            List<PenaltyWithSegment> faraRules = new ArrayList<>();
            String searchCurrency = orderBizAir.getSearchCurrency();
            Map<String, List<OrderSegment>> productOrderMap;
            if ("ProductOrder".equals(type)){
                productOrderMap = orderSegmentList.stream()
                        .collect(Collectors.groupingBy(OrderSegment::getPenaltyInfoKey));
            }else {
                productOrderMap = orderSegmentList.stream()
                        .collect(Collectors.groupingBy(OrderSegment::getSupplierPenaltyInfoKey));
            }

            // Segments are grouped by their penalty info key, and each group becomes one segment
            // string with its own rule set. Segments sharing a key share the rules parsed from the
            // first segment of that group. Output order follows map iteration, not segment order.
            productOrderMap.forEach((penaltyInfoKey, orderSegmentListByPenaltyInfoKey) -> {
                StringBuilder concatenatedKeys = new StringBuilder();
                for (OrderSegment orderSegment : orderSegmentListByPenaltyInfoKey){
                    // Each segment gives dep-arr, joined by ';' with the trailing ';' dropped
                    // below. For example, PEK→SHA then SHA→CAN gives "PEK-SHA;SHA-CAN".
                    String key = orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode();
                    concatenatedKeys.append(key).append(";");
                }
                if (concatenatedKeys.length() > 0) {
                    concatenatedKeys.deleteCharAt(concatenatedKeys.length() - 1);
                }
                String key = concatenatedKeys.toString();
                List<Penaltys> list;
                // The rule text is taken from the first segment of the group. The grouping key
                // guarantees the group is never empty.
                if ("ProductOrder".equals(type)){
                    list = JSONArray.parseArray(orderSegmentListByPenaltyInfoKey.get(0).getPenaltyInfo(),Penaltys.class);
                }else {
                    list = JSONArray.parseArray(orderSegmentListByPenaltyInfoKey.get(0).getSupplierPenaltyInfo(),Penaltys.class);
                }

                Map<String, Map<String, List<Penaltys>>> groupedByPassengerAndPenalty = list.stream()
                        .collect(Collectors.groupingBy(
                                Penaltys::getPassengerType,
                                Collectors.groupingBy(Penaltys::getPenaltyCategory)
                        ));

                groupedByPassengerAndPenalty.forEach((k, v) -> {
                    List<Penalty> penalties = new ArrayList<>();
                    PenaltyWithSegment penaltyWithSegment = new PenaltyWithSegment();
                    penaltyWithSegment.setPassengerType(k);
                    v.forEach((x, value) -> {
                        Penalty penalty = new Penalty();
                        for (Penaltys penaltys : value) {
                            String penaltyStatus = penaltys.getPenaltyStatus();
                            String noshowStatus = penaltys.getNoshowStatus();
                            //全航程退改
                            if (penaltys.getRuleType() == 2) {
                                penalty.setRuleType(penaltys.getPenaltyCategory());
                                penalty.setPenaltyType(penaltys.getPenaltyType());
                                penalty.setAllPenaltyStatus(penaltyStatus);
                                penalty.setAllNoshowStatus(noshowStatus);
                                penalty.setAllUnusedNoShowTime(penaltys.getNoshowTime());
                                if ("T".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("None");
                                } else if ("H".equals(penaltyStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                                    }else {
                                        // For supplier data the fee carries the rule's own
                                        // currency when it is non-blank, and otherwise the search
                                        // currency. The fee and code are joined with no space, so
                                        // a fee of 50 with USD shows as "50USD".
                                        penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));//退改+货币
                                    }
                                } else if ("F".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("Free");
                                } else if ("E".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("以航司客规为准");
                                }
                                if ("T".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("None");
                                } else if ("H".equals(noshowStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                                    }else {
                                        penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("Free");
                                } else if ("E".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("以航司客规为准");
                                }
                            }
                            //部分航程退改
                            if (penaltys.getRuleType() == 1) {
                                penalty.setPartialPenaltyStatus(penaltyStatus);
                                penalty.setPartialNoshowStatus(noshowStatus);
                                penalty.setPartialNoShowTime(penaltys.getNoshowTime());
                                if ("T".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("None");
                                } else if ("H".equals(penaltyStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                                    }else {
                                        penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("Free");
                                } else if ("E".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("以航司客规为准");
                                }
                                if ("T".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("None");
                                } else if ("H".equals(noshowStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                                    }else {
                                        penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("Free");
                                } else if ("E".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("以航司客规为准");
                                }
                            }
                        }
                        penalties.add(penalty);
                        penaltyWithSegment.setPenalties(penalties);
                    });
                    // The segment string is set once per passenger type. All results built from
                    // one key group carry the same segments.
                    penaltyWithSegment.setSegments(key);
                    faraRules.add(penaltyWithSegment);
                });
            });
            // The 24-hour free-change and refund rules are added only for ProductOrder, and only
            // from the first segment. They are appended after the regular penalties of every
            // result whose passenger type matches.
            List<PenaltiesCustomizeOrder> penaltiesCustomizeOrderList=new ArrayList<>();
            if ("ProductOrder".equals(type)){
                String penaltyInfoTwentyFourFree = orderSegmentList.get(0).getPenaltyInfoTwentyFourFree();
                if (StringUtils.isNotBlank(penaltyInfoTwentyFourFree)){
                    penaltiesCustomizeOrderList = JSONArray.parseArray(penaltyInfoTwentyFourFree, PenaltiesCustomizeOrder.class);
                }

                if (CollectionUtil.isNotEmpty(penaltiesCustomizeOrderList)){
                    Map<String, List<PenaltiesCustomizeOrder>> listMap = penaltiesCustomizeOrderList.stream()
                            .collect(Collectors.groupingBy(PenaltiesCustomizeOrder::getPassengerType));
                    log.info("getPenaltyWithSegmentsOther方法,listMap:{}", JSON.toJSONString(listMap));
                    for (PenaltyWithSegment faraRule : faraRules) {
                        String passengerType = faraRule.getPassengerType();
                        List<Penalty> penalties = faraRule.getPenalties();
                        // Passenger types with no 24-hour entry keep only their regular penalties.
                        if (listMap.containsKey(passengerType)){
                            List<PenaltiesCustomizeOrder> penaltiesCustomizeOrders = listMap.get(passengerType);
                            if (!penaltiesCustomizeOrders.isEmpty()){
                                //如果penaltiesCustomizeOrders列表不为空，并且penaltiesCustomizeOrders.get(0).getPenaltyCategory()等于”CHANGE“，那么就把penaltiesCustomizeOrders列表倒序一下
                                if ("CHANGE".equalsIgnoreCase(penaltiesCustomizeOrders.get(0).getPenaltyCategory())){
                                    Collections.reverse(penaltiesCustomizeOrders);
                                }
                            }
                            for (PenaltiesCustomizeOrder penaltiesCustomizeOrder : penaltiesCustomizeOrders) {
                                Penalty penalty = new Penalty();
                                String penaltyCategory = penaltiesCustomizeOrder.getPenaltyCategory();
                                // Category and status are compared case-insensitively here, while
                                // the regular rules above need exact "T"/"H"/"F"/"E". An entry
                                // whose category is neither CHANGE nor REFUND still adds a Penalty
                                // with no fields set.
                                if ("CHANGE".equalsIgnoreCase(penaltyCategory)){
                                    penalty.setRuleType("24   HOUR   CHANGE");
                                    if ("T".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture("Change not permitted");
                                        penalty.setAllUnusedBeforeDeparture("Change not permitted");
                                        penalty.setPartialAfterDeparture("Change not permitted");
                                        penalty.setPartialBeforeDeparture("Change not permitted");
                                    }else if ("H".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        // toPlainString keeps the fee out of exponent form, so
                                        // 1E+2 prints as "100". A null fee throws, and the whole
                                        // method then returns an empty list.
                                        penalty.setAllUnusedAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                    }else if ("F".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        // A free 24-hour rule is shown as a zero amount, e.g.
                                        // "0USD", not as "Free" like the regular rules.
                                        penalty.setAllUnusedAfterDeparture(0 + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(0 + searchCurrency);
                                        penalty.setPartialAfterDeparture(0 + searchCurrency);
                                        penalty.setPartialBeforeDeparture(0 + searchCurrency);
                                    }
                                } else if ("REFUND".equalsIgnoreCase(penaltyCategory)){
                                    penalty.setRuleType("24   HOUR   REFUND");
                                    if ("T".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture("Cancellation not permitted");
                                        penalty.setAllUnusedBeforeDeparture("Cancellation not permitted");
                                        penalty.setPartialAfterDeparture("Cancellation not permitted");
                                        penalty.setPartialBeforeDeparture("Cancellation not permitted");
                                    }else if ("H".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                    }else if ("F".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(0 + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(0 + searchCurrency);
                                        penalty.setPartialAfterDeparture(0 + searchCurrency);
                                        penalty.setPartialBeforeDeparture(0 + searchCurrency);
                                    }
                                }
                                penalties.add(penalty);
                            }
                        }
                    }
                }
            }
            return faraRules;
        } catch (Exception e) {
            logger.error("getPenaltyWithSegments error result:", e);
            // Any failure here drops all rules, including the 24-hour ones, and returns an empty
            // list.
            return Lists.newArrayList();
        }
    }



}
