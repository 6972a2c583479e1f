package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.google.common.base.Functions;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.OrderTicketPriceSupplier;
import com.pribedor.airytrip.order.resp.OfferDetail;
import com.pribedor.airytrip.order.resp.OfferDetailInfo;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.rate.ExChangeRateSource;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements OrderService {

    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());


    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    /**
     * Turns the stored rate JSON into a map from each key to the rate re-serialized as a JSON
     * string. A blank value gives an empty map.
     */
    private Map<String, String> getExchangeRate(OrderBizAir orderBizAir){

        try {
            Map<String, String> map = new HashMap<>();
            String orderExchangeRate = orderBizAir.getOrderExchangeRate();
            Map<String, CurrencyExchangeRate> exchangeRateMap = new HashMap<>();
            if(StringUtils.isNotBlank(orderExchangeRate)){
                JSONObject jsonObject = JSONObject.parseObject(orderExchangeRate);
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    // Each value must be a JSON object. A bad value here, or a source name that is
                    // not an ExChangeRateSource constant, drops the whole map to the empty map
                    // below.
                    JSONObject innerObject = (JSONObject) entry.getValue();
                    BigDecimal exChangeRate =innerObject.getBigDecimal("exChangeRate");
                    String exChangeRateSourceName = innerObject.getString("exChangeRateSource");
                    ExChangeRateSource exChangeRateSource=null;
                     if (exChangeRateSourceName != null) {
                         exChangeRateSource = ExChangeRateSource.valueOf(exChangeRateSourceName);
                    }
                    exchangeRateMap.put(entry.getKey(), new CurrencyExchangeRate(exChangeRate,exChangeRateSource));
                }
            }
            for (Map.Entry<String, CurrencyExchangeRate> entry : exchangeRateMap.entrySet()) {
                String key = entry.getKey();
                String value = JSON.toJSONString(entry.getValue());
                map.put(key, value);
            }
            return map;
        }catch (Exception e){
            logger.error("getExchangeRate error result:",e);
        }
        return new HashMap<>();
    }

    /**
     * OfferDetail
     * @param passengerList
     * @param orderTicketPriceList
     * @param type
     */
    @Override
    public OfferDetail buildOfferDetail(List<OrderPassenger> passengerList, List<OrderTicketPrice> orderTicketPriceList, String type, List<OrderTicketPriceSupplier> orderTicketPriceSuppliers,Integer splicingTag) {

        try{
            Map<String, List<String>> passengerTypeMap =new HashMap<>();
            // The order number comes from the first price row, so an empty price list throws here
            // and ends in the empty result below.
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getOrderNo, orderTicketPriceList.get(0).getOrderNo()));
            for(OrderPassenger orderPassenger:passengerList){
                // A 7-11 child is grouped under "CHD(7-11)" whatever type the passenger declared.
                boolean ageBetween7And11 = isAgeBetween7And11(orderPassenger.getBirthday(), orderSegmentList);
                String passengerType;
                if(ageBetween7And11){
                    passengerType="CHD(7-11)";
                }else {
                    passengerType = orderPassenger.getPassengerType();
                }
                String passengerId = orderPassenger.getPassengerId();
                passengerTypeMap.computeIfAbsent(passengerType, k -> new ArrayList<>());
                passengerTypeMap.get(passengerType).add(passengerId);
            }
            // Keyed by passenger id, so two price rows for the same passenger make toMap throw;
            // the catch below then returns an empty OfferDetail.
            Map<String, OrderTicketPrice> ticketMap = orderTicketPriceList.stream().collect(Collectors.toMap(OrderTicketPrice::getPassengerId, ticket->ticket));
            OfferDetail offerDetail =new OfferDetail();
            List<OfferDetailInfo> list = new ArrayList<>();
            passengerTypeMap.forEach((k, v) -> {
                OfferDetailInfo offerDetailInfo = new OfferDetailInfo();
                offerDetailInfo.setPassengerType(k);
                offerDetailInfo.setCount(v.size());
                if("ProductOrder".equals(type)){
                    // Only the first passenger of each type is priced; every passenger of that
                    // type is taken to pay the same, and count multiplies it into the total.
                    if(ticketMap.containsKey(v.get(0))){
                        offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(ticketMap.get(v.get(0)).getOrderPrice(), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                        offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(ticketMap.get(v.get(0)).getOrderTax(), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                        offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                    }
                }else {
                    // A null splicingTag fails to unbox here, so it must be set whenever type is
                    // not "ProductOrder".
                    if(1==splicingTag){
                        if(CollectionUtil.isNotEmpty(orderTicketPriceSuppliers)){
                            Map<String, OrderTicketPriceSupplier> ticketMapSupplier = orderTicketPriceSuppliers.stream().collect(Collectors.toMap(OrderTicketPriceSupplier::getPassengerId, ticket->ticket));
                            if(ticketMapSupplier.containsKey(v.get(0))){
                                offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(ticketMapSupplier.get(v.get(0)).getCostPrice(), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(ticketMapSupplier.get(v.get(0)).getCostTax(), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                            }
                        }
                    }else {
                        if(ticketMap.containsKey(v.get(0))){
                            BigDecimal costPrice = ticketMap.get(v.get(0)).getCostPrice();
                            BigDecimal costTax = ticketMap.get(v.get(0)).getCostTax();

                            BigDecimal supplierOrderPrice = ticketMap.get(v.get(0)).getSupplierOrderPrice();
                            BigDecimal supplierOrderCostPrice = ticketMap.get(v.get(0)).getSupplierOrderCostPrice();
                            BigDecimal supplierOrderCostTax = ticketMap.get(v.get(0)).getSupplierOrderCostTax();
                            if(supplierOrderCostPrice!=null&&supplierOrderCostTax!=null){
                                offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(supplierOrderCostPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(supplierOrderCostTax, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(supplierOrderPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }
                            offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(costTax, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            // The single total prefers the supplier order price; without it,
                            // ticket plus tax is rounded for the cost currency.
                            if(supplierOrderPrice==null){
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }else{
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(supplierOrderPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }
                        }
                    }
                }
                list.add(offerDetailInfo);
            });

            BigDecimal orderTotal = new BigDecimal(0);
            for(OfferDetailInfo offerDetailInfo:list){
                // Summed before the CHD(7-11) rows are repriced below, so the total keeps their
                // original per-head prices. Example: ADT 120.50 × 2 + CHD 90.00 × 1 = 331.00. A
                // group without a matching price row has no single total and makes the whole
                // result empty.
                orderTotal=orderTotal.add(offerDetailInfo.getSingleTotal().multiply(new BigDecimal(offerDetailInfo.getCount())));
            }

            int countAgeBetween7And11 = countAgeBetween7And11(passengerList, orderSegmentList);
            if(countAgeBetween7And11>0){
                Map<String, OfferDetailInfo> collect = list.stream().collect(Collectors.toMap(OfferDetailInfo::getPassengerType, Functions.identity()));

                BigDecimal ticketFee = BigDecimal.ZERO;
                BigDecimal taxFee = BigDecimal.ZERO;
                BigDecimal singleTotal = BigDecimal.ZERO;
                // With no ADT group, the CHD(7-11) rows are given zero fees.
                if (collect.containsKey("ADT")){
                    OfferDetailInfo adt = collect.get("ADT");
                    ticketFee = adt.getTicketFee();
                    taxFee = adt.getTaxFee();
                    singleTotal = adt.getSingleTotal();
                }
                for(OfferDetailInfo offerDetailInfo:list){
                    // The type is read before the rename, so the CHD(7-11) check below sees the
                    // original value.
                    String passengerTp = offerDetailInfo.getPassengerType();
                    // Plain CHD is relabelled CHD(0-6) only when at least one 7-11 child exists.
                    if("CHD".equals(passengerTp)){
                        offerDetailInfo.setPassengerType("CHD(0-6)");
                    }

                    if("CHD(7-11)".equals(passengerTp)){
                        offerDetailInfo.setTicketFee(ticketFee);
                        offerDetailInfo.setTaxFee(taxFee);
                        offerDetailInfo.setSingleTotal(singleTotal);
                    }
                }
            }

            offerDetail.setOfferDetailInfo(list);
            // 计算总价
            if("SupplierOrder".equals(type)){
                offerDetail.setOrderTotal(DealPriceUtil.dealPrice(orderTotal, CurrenyCarryEnum.getByCurrey(orderTicketPriceList.get(0).getCostCurrency())));
                offerDetail.setCurrency(orderTicketPriceList.get(0).getCostCurrency());
            }else{
                offerDetail.setOrderTotal(DealPriceUtil.dealPrice(orderTotal, CurrenyCarryEnum.getByCurrey(orderTicketPriceList.get(0).getOrderCurrency())));
                offerDetail.setCurrency(orderTicketPriceList.get(0).getOrderCurrency());
            }

            return offerDetail;
        }catch (Exception e){
            logger.error("buildOfferDetail error result:",e);
        }
        return new OfferDetail();

    }

    /**
     * 统计7-11岁儿童数量
     * @param orderPassengerList
     * @param orderSegmentList
     * @return
     */
    public int countAgeBetween7And11(List<OrderPassenger> orderPassengerList, List<OrderSegment> orderSegmentList) {
        int isAgeBetween7And11Count = 0;

        Set<String> carrierSet = new HashSet<>();
        // 定义日期时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        // The first segment's departure is the reference date for every passenger, so the segment
        // list must not be empty.
        LocalDateTime departureDateTime = orderSegmentList.get(0).getDepDateTime();

        for(OrderSegment orderSegment:orderSegmentList){
            carrierSet.add(orderSegment.getCarrier());
        }

        // Ages are checked only when some segment's carrier is "ZG"; otherwise the count is always
        // 0.
        if(carrierSet.contains("ZG")){

            for(OrderPassenger orderPassenger: orderPassengerList){
                // A null birthday makes the day difference throw.
                LocalDate birthday = orderPassenger.getBirthday();
                // 获取出发日期
                LocalDate departureDate = departureDateTime.toLocalDate();

                // 计算两个日期之间的差异（以天为单位）
                long daysDifference = ChronoUnit.DAYS.between(birthday, departureDate);

                // 计算年龄（以年为单位）
                int age = (int) (daysDifference / 365.25); // 考虑到闰年的影响

                // 判断年龄是否在7到11岁之间
                if (age >= 7 && age <= 11) {
                    isAgeBetween7And11Count++;
                }
            }

            return isAgeBetween7And11Count;
        }

        return isAgeBetween7And11Count;
    }

    /**
     * 是否7-11岁儿童
     * @param birthday
     * @param orderSegmentList
     * @return
     */
    public boolean isAgeBetween7And11(LocalDate birthday, List<OrderSegment> orderSegmentList) {
        boolean isAgeBetween7And11=false;

        Set<String> carrierSet = new HashSet<>();
        LocalDateTime departureDateTime = orderSegmentList.get(0).getDepDateTime();

        for(OrderSegment orderSegment:orderSegmentList){
            carrierSet.add(orderSegment.getCarrier());
        }

        // Without a "ZG" segment this is always false, and the passenger keeps the declared type.
        if(carrierSet.contains("ZG")){
            // 获取出发日期
            LocalDate departureDate = departureDateTime.toLocalDate();

            // 计算两个日期之间的差异（以天为单位）
            long daysDifference = ChronoUnit.DAYS.between(birthday, departureDate);

            // 计算年龄（以年为单位）
            int age = (int) (daysDifference / 365.25); // 考虑到闰年的影响

            // 判断年龄是否在7到11岁之间
            isAgeBetween7And11 = age >= 7 && age <= 11;


            return isAgeBetween7And11;
        }

        return isAgeBetween7And11;
    }


    /**
     * Prices are loaded by biz_no and built as "ProductOrder", so the null supplier list and
     * splicingTag are never read.
     */
    private void setOfferDetail(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<OrderPassenger> passengerList) {
        try {
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new QueryWrapper<OrderTicketPrice>().eq("biz_no",orderBizAir.getBizNo()));
            flightOrderOverView.setOfferDetail(buildOfferDetail(passengerList, orderTicketPriceList, "ProductOrder",null,null));
        }catch (Exception e){
            logger.error("setOfferDetail error result:",e);
        }

    }

}
