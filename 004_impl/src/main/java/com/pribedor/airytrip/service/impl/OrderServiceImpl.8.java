package com.pribedor.airytrip.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.resp.FlightPackageInfo;
import com.pribedor.airytrip.order.resp.PassengerBaggageDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.order.resp.SegmentBaggageInfo;
import com.pribedor.airytrip.pojo.markUp.FlexibleRefundDetailInfo;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.manager.model.data.PassengerType;
import com.pribedor.quotation.model.productpackage.ProductPackageBaggage;
import com.pribedor.quotation.model.productpackage.ProductPackageRefundChange;
import com.pribedor.quotation.model.productpackage.ProductPackageSegmentBaggage;
import com.pribedor.quotation.model.response.Services;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each section builder catches and logs its own exceptions, so one malformed section leaves only
 * that field unset on the overview.
 */
@Service
public class OrderServiceImpl implements OrderService {
    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    public static BigDecimal getBigDecimalFromJson(JSONObject jsonObject, String key) {
        Object value = jsonObject.get(key);
        if (value != null) {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            } else if (value instanceof Number) {
                // Non-BigDecimal numbers go through double, so the result is the exact binary
                // value: Integer 5 gives 5, but Double 0.1 gives
                // 0.1000000000000000055511151231257827... An absent key or a JSON null returns
                // null; a string value throws.
                return new BigDecimal(((Number) value).doubleValue());
            } else {
                throw new IllegalArgumentException("Unexpected data type for " + key);
            }
        }
        return null;
    }

    /**
     * Reads the "Baggage" and "RefundChange" entries of the price special rules JSON and turns
     * them into display lines. Any failure, including missing or unparsable JSON, is only logged
     * and leaves packageInfo unset.
     */
    private void setPackageInfo(OrderBizAir orderBizAir, ProductOrder flightOrderOverView) {
        try {
            List<FlightPackageInfo> packageInfos = new ArrayList<>();
            String priceSpecialRules = orderBizAir.getPriceSpecialRules();
            JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
            ProductPackageBaggage productPackageBaggage =
                    GsonUtils.fromJson(priceSpecialRuleMap.getString("Baggage"), ProductPackageBaggage.class);
            if (productPackageBaggage != null) {
                List<String> baggage = new ArrayList<>();
                List<ProductPackageSegmentBaggage> baggageList = productPackageBaggage.getPackageSegmentBaggageList();
                // groupingBy gives no defined order, so passenger type lines may appear in any
                // order.
                Map<PassengerType, List<ProductPackageSegmentBaggage>> baggageMap =
                        baggageList.stream().collect(Collectors.groupingBy(ProductPackageSegmentBaggage::getPassengerType));
                baggageMap.forEach((k, v) -> {
                    StringBuilder baggagePackage = new StringBuilder(k.getType());
                    for (ProductPackageSegmentBaggage productPackageSegmentBaggage : v) {
                        // Each segment adds " FROM-TO: piece*weightkg|", for example "ADT PEK-LAX:
                        // 1*23kg| LAX-PEK: 1*23kg" once the trailing separator is cut.
                        String info = " " + productPackageSegmentBaggage.getPreSaleBaggageFrom() + "-" + productPackageSegmentBaggage.getPreSaleBaggageTo() + ": " +
                                productPackageSegmentBaggage.getPreSaleBaggage().getPiece() + "*" + productPackageSegmentBaggage.getPreSaleBaggage().getWeight() + "kg";
                        baggagePackage.append(info).append("|");
                    }
                    // Every group holds at least one segment, so the last character removed is
                    // always the "|" separator.
                    if (baggagePackage.length() > 0) {
                        baggagePackage.deleteCharAt(baggagePackage.length() - 1);
                    }
                    String baggagePackageStr = baggagePackage.toString();
                    baggage.add(baggagePackageStr);
                });
                FlightPackageInfo baggageInfo = new FlightPackageInfo();
                baggageInfo.setType("Baggage");
                baggageInfo.setPackageDetails(baggage);
                packageInfos.add(baggageInfo);
            }

            ProductPackageRefundChange productPackageRefundChange =
                    GsonUtils.fromJson(priceSpecialRuleMap.getString("RefundChange"), ProductPackageRefundChange.class);
            FlightPackageInfo flexRandE = new FlightPackageInfo();
            if (productPackageRefundChange != null) {
                List<String> flexRe = new ArrayList<>();
                FlexibleRefundDetailInfo refundChangePolicy = productPackageRefundChange.getRefundChangePolicy();
                // Example text: "ADT Refund: Before10%|After20% ;Reschedule: Before5%|After15%".
                // There is no space after Before or After.
                String packageDetails = "ADT Refund: Before" + refundChangePolicy.getRefundAdjustment().getAdjustmentBefore() + "%" +
                        "|After" + refundChangePolicy.getRefundAdjustment().getAdjustmentAfter() + "%" +
                        " ;Reschedule: Before" + refundChangePolicy.getRescheduleAdjustment().getAdjustmentBefore() + "%" +
                        "|After" + refundChangePolicy.getRescheduleAdjustment().getAdjustmentAfter() + "%";
                flexRe.add(packageDetails);
                flexRandE.setType("Flex R&E");
                flexRandE.setPackageDetails(flexRe);
                packageInfos.add(flexRandE);
            }
            // If neither entry is present, an empty list is set rather than null.
            flightOrderOverView.setPackageInfo(packageInfos);
        } catch (Exception e) {
            logger.error("setPackageInfo error result:", e);
        }
    }

    private void setBaggageDetails(String orderNo, ProductOrder flightOrderOverView,
                                   Map<String, BaggageOrder> baggageOrderMap,
                                   Map<String, OrderPassenger> passengerMap,
                                   List<BaggageOrder> baggageOrderList,
                                   String orderType) {
        try {
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("order_no", orderNo));
            // Sorting by id fixes the route order, which the LinkedHashMaps below keep for
            // display.
            orderSegmentList.sort(Comparator.comparing(OrderSegment::getId));
            // Duplicate segment ids keep the first, which is the lowest id after the sort.
            Map<String, OrderSegment> segmentMap = orderSegmentList.stream().collect(Collectors.toMap(OrderSegment::getSegmentId, v1 -> v1, (v1, v2) -> v1));
            // Only the order type "flight" restricts the output to the supplier's free allowance.
            // Every other value is treated as a product order.
            List<PassengerBaggageDetails> baggageDetails = getPassengerBaggageDetails(baggageOrderMap, passengerMap, orderSegmentList, segmentMap, StringUtils.equals(orderType, "flight") ? "SupplierOrder" : "ProductOrder", baggageOrderList);
            flightOrderOverView.setBaggageDetails(baggageDetails);
        } catch (Exception e) {
            logger.error("setBaggageDetails error result:", e);
        }
    }

    @NotNull
    private List<PassengerBaggageDetails> getPassengerBaggageDetails(Map<String, BaggageOrder> baggageOrderMap, Map<String, OrderPassenger> passengerMap, List<OrderSegment> orderSegmentList, Map<String, OrderSegment> segmentMap, String type, List<BaggageOrder> baggageOrderList) {
        try {
            List<PassengerBaggageDetails> baggageDetails = new ArrayList<>();
            List<Services> servicesAllList = new ArrayList<>();
            for (OrderSegment orderSegment : orderSegmentList) {
                String supplierBaggageInfo = "";
                // A product order prefers its own baggage info and falls back to the supplier's. A
                // supplier order uses only the supplier's. Any other type leaves the text empty,
                // so the segment is skipped.
                if ("ProductOrder".equalsIgnoreCase(type)) {
                    supplierBaggageInfo = orderSegment.getBaggageInfo();
                    if (StringUtils.isBlank(supplierBaggageInfo)) {
                        supplierBaggageInfo = orderSegment.getSupplierBaggageInfo();
                    }
                } else if ("SupplierOrder".equals(type)) {
                    supplierBaggageInfo = orderSegment.getSupplierBaggageInfo();
                }
                // Segments with no baggage JSON, or an empty JSON array, add no services. Their
                // routes stay "None".
                if (supplierBaggageInfo == null || supplierBaggageInfo.isEmpty() || "[]".equals(supplierBaggageInfo)) {
                    continue;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                List<Services> servicesList = objectMapper.readValue(supplierBaggageInfo, new TypeReference<List<Services>>() {
                });
                //有BaggageInfo 时手动产出服务信息
                for (Services services : servicesList) {
                    // Overwrites the serviceId with the route key "DEP-ARR", so each service lands
                    // on the same key that the per-type weight maps are filled with below.
                    services.setServiceId(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                }
                servicesAllList.addAll(servicesList);
            }
            //免费行李额信息
            Map<PassengerType, Map<String, List<Services>>> freeBaggageInfoByPassengerAndServiceTypeMap = servicesAllList.stream()
                    .collect(Collectors.groupingBy(Services::getPassengerType,
                            Collectors.groupingBy(Services::getServiceType)));
            //生成旅客类型、行李类型等信息
            String[] passengerTypes = {"ADT", "CHD", "INF"};
            // The result always has ADT, CHD and INF, each with all three baggage types, even when
            // the order has no such passenger or service.
            for (String passengerType : passengerTypes) {
                PassengerBaggageDetails passengerBaggageDetails = new PassengerBaggageDetails();
                passengerBaggageDetails.setPassengerType(passengerType);
                List<SegmentBaggageInfo> segmentBaggageInfos = new ArrayList<>();
                String[] baggageTypes = {"Checked_baggage", "Carry-on_baggage", "Personal_item"};
                for (String baggageType : baggageTypes) {
                    SegmentBaggageInfo segmentBaggageInfo = new SegmentBaggageInfo();
                    segmentBaggageInfo.setBaggageType(baggageType);
                    segmentBaggageInfo.setBaggageWeight(new LinkedHashMap<>());
                    segmentBaggageInfos.add(segmentBaggageInfo);
                }
                passengerBaggageDetails.setInfo(segmentBaggageInfos);
                baggageDetails.add(passengerBaggageDetails);
            }
            //获取所有baggageorder的id
            List<String> baggageOrderNoList = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).collect(Collectors.toList());
            //免费行李额信息显示
            for (PassengerBaggageDetails baggageDetail : baggageDetails) {
                //获取旅客类型对应的托运
                List<SegmentBaggageInfo> baggageDetailInfo = baggageDetail.getInfo();
                //遍历每个旅客类型中不同类型的托运，根据segment,单独设置托运重量
                for (SegmentBaggageInfo segmentBaggageInfo : baggageDetailInfo) {
                    Map<String, String> baggageWeight = new LinkedHashMap<>();
                    //初始化将None
                    for (OrderSegment orderSegment : orderSegmentList) {
                        // The key is the route text, so two segments with the same airports share
                        // one entry. Every baggage type starts as "None" on each route.
                        baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), "None");
                    }
                    segmentBaggageInfo.setBaggageWeight(baggageWeight);
                }
                String passengerType = baggageDetail.getPassengerType();
                //以旅客类型判断是否需要生成行李额数据
                if (freeBaggageInfoByPassengerAndServiceTypeMap.containsKey(PassengerType.valueOf(passengerType))) {
                    Map<String, List<Services>> serviceTypeMap = freeBaggageInfoByPassengerAndServiceTypeMap.get(PassengerType.valueOf(passengerType));
                    List<SegmentBaggageInfo> info = baggageDetail.getInfo();
                    for (SegmentBaggageInfo segmentBaggageInfo : info) {
                        //判断该类型是否存在
                        if (serviceTypeMap.containsKey(segmentBaggageInfo.getBaggageType())) {
                            List<Services> list = serviceTypeMap.get(segmentBaggageInfo.getBaggageType());
                            Map<String, String> baggageWeight = segmentBaggageInfo.getBaggageWeight();
                            for (Services service : list) {
                                Integer piece = service.getSpecification().getBaggagePiece();
                                String weight = service.getSpecification().getBaggageWeight();
                                String baggageType = service.getSpecification().getBaggageType();
                                // Output formats: Piece with weight 23 and piece 2 gives "2×23KG",
                                // with weight 0 gives "2Piece"; weight gives "23KG". Any other
                                // type leaves "None". A non-numeric Piece weight makes parseInt
                                // throw, and the whole result becomes an empty list. A later
                                // service on the same route replaces an earlier one.
                                if ("UnKnown".equalsIgnoreCase(baggageType)) {
                                    baggageWeight.put(service.getServiceId(), "UnKnown");
                                } else if ("Piece".equalsIgnoreCase(baggageType)) {
                                    if (Integer.parseInt(weight) > 0) {
                                        baggageWeight.put(service.getServiceId(), String.format("%s×%sKG", piece, weight));
                                    } else {
                                        baggageWeight.put(service.getServiceId(), String.format("%sPiece", piece));
                                    }
                                } else if ("weight".equalsIgnoreCase(baggageType)) {
                                    baggageWeight.put(service.getServiceId(), String.format("%sKG", weight));
                                }
                            }
                        }
                    }
                }
            }
            // Supplier orders show only the free allowance. Purchased baggage items are added for
            // product orders only.
            if ("SupplierOrder".equals(type)) {
                return baggageDetails;
            }
            //获取客户baggageorderItem数据
            for (PassengerBaggageDetails baggageDetail : baggageDetails) {
                //获取旅客类型对应的托运
                List<SegmentBaggageInfo> baggageDetailInfo = baggageDetail.getInfo();
                String passengerType = baggageDetail.getPassengerType();
                // passengerMap is keyed by passenger type, so at most one passenger per type
                // supplies purchased items.
                if (passengerMap.containsKey(passengerType)) {
                    OrderPassenger orderPassenger = passengerMap.get(passengerType);
                    String passengerId = orderPassenger.getPassengerId();
                    //种类在在baggageorderNoList中的baggageOrderItem
                    List<BaggageOrderItem> baggageOrderItems = baggageOrderItemMapper.selectList(new QueryWrapper<BaggageOrderItem>().eq("passenger_no", passengerId)
                            .in("baggage_order_no", baggageOrderNoList));
                    //根据baggageCategory 进行分组
                    Map<String, List<BaggageOrderItem>> orderItemMap = baggageOrderItems.stream().collect(Collectors.groupingBy(BaggageOrderItem::getBaggageCategory));
                    //遍历每个旅客类型中不同类型的托运，根据segment,单独设置托运重量
                    for (SegmentBaggageInfo segmentBaggageInfo : baggageDetailInfo) {
                        Map<String, String> baggageWeight = segmentBaggageInfo.getBaggageWeight();
                        if (orderItemMap.containsKey(segmentBaggageInfo.getBaggageType())) {
                            List<BaggageOrderItem> baggageOrderItemList = orderItemMap.get(segmentBaggageInfo.getBaggageType());
                            for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                                String segmentNo = baggageOrderItem.getSegmentNo();
                                String flightNo = baggageOrderItem.getFlightNo();
                                List<String> segmentNoList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, flightNo))
                                        .stream()
                                        .map(OrderSegment::getSegmentId)
                                        .collect(Collectors.toList());
                                String baggageOrderNo = baggageOrderItem.getBaggageOrderNo();
                                String ruleDetailMap = baggageOrderItem.getRuleDetailMap();
                                // A blank rule map leaves piece and weight at "0" and way empty,
                                // so no text is written for that item.
                                String piece = "0";
                                String weight = "0";
                                String way = "";
                                if (StringUtils.isNotBlank(ruleDetailMap)) {
                                    Map<String, String> map = JSONObject.parseObject(ruleDetailMap, Map.class);
                                    // The map comes from a raw Map.class, so a numeric JSON value
                                    // fails the implicit String cast here; the catch then falls
                                    // back to "0". The same applies to weight below.
                                    try {
                                        piece = map.get("piece");
                                    } catch (Exception e) {
                                        piece = "0";
                                    }
                                    try {
                                        weight = map.get("weight");
                                    } catch (Exception e) {
                                        weight = "0";
                                    }
                                    way = map.get("way");
                                }
                                // An item without a flight number is placed by its own segment
                                // number. Otherwise it is placed on every segment with that flight
                                // id that also belongs to this order.
                                if (StringUtils.isBlank(flightNo)) {
                                    if (segmentMap.containsKey(segmentNo)) {
                                        OrderSegment orderSegment = segmentMap.get(segmentNo);
                                        // Purchased items replace the free allowance text for the
                                        // route. WEIGHTING with piece 1 and weight 20 gives
                                        // "1Piece,20KG", with piece 0 gives "20KG". PIECE with
                                        // piece 2 and weight 23 gives "2×23KG", with weight 0
                                        // gives "2Piece". An unmatched or empty way changes
                                        // nothing.
                                        if ("WEIGHTING".equalsIgnoreCase(way)) {
                                            if (Integer.parseInt(piece) > 0) {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece,%sKG", piece, weight));
                                            } else {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sKG", weight));
                                            }
                                        } else if ("PIECE".equalsIgnoreCase(way)) {
                                            if (Integer.parseInt(weight) > 0) {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%s×%sKG", piece, weight));
                                            } else {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece", piece));
                                            }
                                        }
                                        // Package items get a spaced " Package" suffix, such as
                                        // "20KG         Package". When no format matched, the
                                        // suffix is added to the existing text, for example
                                        // "None".
                                        if (baggageOrderMap.containsKey(baggageOrderNo) && baggageOrderMap.get(baggageOrderNo).getIsProductPackage() == 1) {
                                            String baggageInfo = baggageWeight.get(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                                            baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), baggageInfo + "         Package");
                                        }
                                    }
                                } else {
                                    // 获取segmentId对应的OrderSegment对象
                                    for (String s : segmentNoList) {
                                        if (segmentMap.containsKey(s)) {
                                            OrderSegment orderSegment = segmentMap.get(s);
                                            if ("WEIGHTING".equalsIgnoreCase(way)) {
                                                if (Integer.parseInt(piece) > 0) {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece,%sKG", piece, weight));
                                                } else {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sKG", weight));
                                                }
                                            } else if ("PIECE".equalsIgnoreCase(way)) {
                                                if (Integer.parseInt(weight) > 0) {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%s×%sKG", piece, weight));
                                                } else {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece", piece));
                                                }
                                            }
                                            if (baggageOrderMap.containsKey(baggageOrderNo) && baggageOrderMap.get(baggageOrderNo).getIsProductPackage() == 1) {
                                                String baggageInfo = baggageWeight.get(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), baggageInfo + "         Package");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        segmentBaggageInfo.setBaggageWeight(baggageWeight);
                    }
                }
            }
            return baggageDetails;
        } catch (Exception e) {
            logger.error("getPassengerBaggageDetails error result:", e);
            // An empty list keeps the @NotNull contract when anything above throws.
            return Lists.newArrayList();
        }
    }

    /**
     * Groups the rules by passenger type for the overview. A failure is logged and leaves
     * faraRules unset.
     */
    private void setFareRules(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<OrderSegment> orderSegmentList) {
        try {
            List<PenaltyWithSegment> faraRules = getPenaltyWithSegmentsOther(orderBizAir, orderSegmentList, "ProductOrder");
            Map<String, List<PenaltyWithSegment>> faraRulesMap = faraRules.stream()
                    .collect(Collectors.groupingBy(PenaltyWithSegment::getPassengerType));
            flightOrderOverView.setFaraRules(faraRulesMap);
        } catch (Exception e) {
            logger.error("setFareRules error result:", e);
        }
    }

}
