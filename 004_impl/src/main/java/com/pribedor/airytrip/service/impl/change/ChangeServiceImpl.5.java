package com.pribedor.airytrip.service.impl.change;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.pribedor.airytrip.change.resp.ChangeAmountUser;
import com.pribedor.airytrip.change.resp.ChangeDetailPriceInfoVo;
import com.pribedor.airytrip.change.resp.ChangeDetailVoInfo;
import com.pribedor.airytrip.change.resp.ChangeDetailsJourney;
import com.pribedor.airytrip.change.resp.ChangeProductDetails;
import com.pribedor.airytrip.change.resp.ChangeProductGeneralInfo;
import com.pribedor.airytrip.change.resp.ChangeProductSegmentDetails;
import com.pribedor.airytrip.change.resp.ChangeProductVoInfo;
import com.pribedor.airytrip.change.resp.ChangeStatusResp;
import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.change.resp.UserAndSupplierChange;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.change.OrderChangeFlightMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.change.OrderChangeSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeFlight;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.change.OrderChangeSegment;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.mapper.OrderConvertMapper;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.service.IOrderRemarkService;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.change.OrderChangeService;
import com.pribedor.airytrip.service.impl.util.ModelConverterUtils;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;
import com.pribedor.payment.enums.PaymentStatus;
import com.pribedor.payment.enums.Platform;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 改签服务实现
 */
@Service
public class ChangeServiceImpl implements IChangeService {
    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderChangeFlightMapper orderChangeFlightMapper;
    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    /**
     * Pattern yyyy-MM-dd HH:mm:ss, used for segment departure and arrival times.
     */
    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Autowired
    private OrderChangeSegmentMapper orderChangeSegmentMapper;
    @Autowired
    private OrderTicketMapper orderTicketMapper;
    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;
    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;
    @Autowired
    private CheckInSeatOrderItemMapper checkinSeatOrderItemMapper;
    @Autowired
    private OrderChangeProductDetailsMapper orderChangeProductDetailsMapper;
    @Autowired
    private OrderChangeService orderChangeService;
    /**
     * check = false lets the application start even when no CcapService provider is available at
     * startup. Lookups then fail only when they are actually called.
     */
    @DubboReference(version = "1.0.0",check = false)
    private CcapService ccapService;
    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;
    @Resource
    private IPaymentDetailInfoService iPaymentDetailInfoService;
    @Autowired
    private PaymentBillMapper paymentBillMapper;
    @Autowired
    private IOrderRemarkService orderRemarkService;
    /**
     * Same pattern as MinFmt, used for the change order's create time.
     */
    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Autowired
    private OrderChangeMapper orderChangeMapper;
    @Autowired
    private OrderAdMapper orderAdMapper;

    /**
     * Builds the detail view of one change order: header and money totals, the journey before and
     * after this change, and per-passenger before/after product data for the product type picked
     * by changeOrderType. That type is 1 for flight, 2 for baggage and 3 for check-in, matching
     * changeProductType. The view also carries user remarks, ad payment records and a status list.
     * changeOrderType must not be null, because the comparisons below unbox it. Any value other
     * than 1, 2 or 3 leaves the product part holding only the journey, remarks and payments. The
     * change order, its OrderBizAir row and its exchangeRate JSON must all exist, since their
     * getters are called directly.
     */
    @Override
    public ChangeDetailVoInfo getChangeInfoDetail(String changeNo, Integer changeOrderType) {
        ChangeDetailVoInfo changeDetailVoInfo = new ChangeDetailVoInfo();
        //改期单数据
        OrderChange orderChange = orderChangeService.getOne(new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeNo));
        log.info("getChangeInfoDetail changeNo:{} ,orderChange :{}",changeNo, JSON.toJSONString(orderChange));
        //基础数据
        String orderNo = orderChange.getOrderNo();
        OrderBizAir orderBizAir = orderBizAirMapper.selectOne(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
        String orderBizAirOfferType = orderBizAir.getOfferType();
        String offerType ;
        // Maps the stored offer type to its display label. Any other value, including null, is
        // shown as "Free Change".
        if("Basic".equals(orderBizAirOfferType)){
            offerType="Economy Saver";
        }else if ("Flexible".equals(orderBizAirOfferType)){
            offerType = "Baggage Included";
        }  else if ("Premium".equals(orderBizAirOfferType)) {
            offerType = "24-Hour Worry-Free Refund";
        }else {
            offerType="Free Change";
        }
        changeDetailVoInfo.setOrderNo(orderNo);
        changeDetailVoInfo.setChangeOrderNo(changeNo);
        changeDetailVoInfo.setPaymentOrderNo(orderChange.getPaymentOrderNo());
        changeDetailVoInfo.setChangeType(orderChange.getChangeType());
        changeDetailVoInfo.setOrderStatus(orderChange.getOrderStatus());
        BigDecimal flightUserTotal = orderChange.getFlightUserTotal();
        BigDecimal baggageUserTotal = orderChange.getBaggageUserTotal();
        BigDecimal checkinUserTotal = orderChange.getCheckinUserTotal();
        BigDecimal userTotal = orderChange.getUserTotal();
        String userTotalCurrency = orderChange.getUserTotalCurrency();
        BigDecimal supplierTotal = orderChange.getSupplierTotal();
        String supplierTotalCurrency = orderChange.getSupplierTotalCurrency();
        String payCurrency = orderChange.getUserTotalPayCurrency();
        BigDecimal paymentCost = orderChange.getPaymentCost();
        String paymentCostCurrency = orderChange.getPaymentCostCurrency();
        BigDecimal riskControl = orderChange.getPayableToRiskControl();
        String riskControlCurrency = orderChange.getPayableToRiskControlCurrency();
        BigDecimal expectedEarning = orderChange.getExpectedEarning();
        String expectedEarningCurrency = orderChange.getExpectedEarningCurrency();
        String exchangeRate = orderChange.getExchangeRate();
        JSONObject exchangeRateJsonObject = null;
        // When exchangeRate is blank, exchangeRateJsonObject stays null. The rate lookup on the
        // next line expects a non-blank JSON string.
        if(StringUtils.isNotBlank(exchangeRate)){
            exchangeRateJsonObject = JSON.parseObject(exchangeRate);
        }
        // exchangeRate is a JSON object keyed "<from>-<to>". The key read here goes from the
        // user-total currency to the pay currency, e.g. "USD-EUR" when the change was priced in
        // USD and paid in EUR. This one rate converts every search-currency amount in this method
        // into the pay currency.
        BigDecimal searchToPayRateDecimal =  exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-" + payCurrency);

        //本期修改产品总金额
        ChangeProductGeneralInfo changeProductGeneralInfo = new ChangeProductGeneralInfo();
        ChangeAmountUser flightPaidByUser  = new ChangeAmountUser();
        flightPaidByUser.setSearchCurrency(userTotalCurrency);
        flightPaidByUser.setPayCurrency(payCurrency);
        flightPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(flightUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        // The amount is multiplied before it is rounded. For example, 100.00 at a rate of 0.92
        // gives 92.0000, which dealPrice then rounds with the pay currency's carry rule rather
        // than the search currency's. Each part is rounded on its own, so the rounded flight,
        // baggage and check-in pay amounts need not add up to the rounded total.
        flightPaidByUser.setPayAmount(DealPriceUtil.dealPrice(flightUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setFlightPaidByUser(flightPaidByUser);
        ChangeAmountUser baggagePaidByUser  = new ChangeAmountUser();
        baggagePaidByUser.setSearchCurrency(userTotalCurrency);
        baggagePaidByUser.setPayCurrency(payCurrency);
        baggagePaidByUser.setSearchAmount(DealPriceUtil.dealPrice(baggageUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        baggagePaidByUser.setPayAmount(DealPriceUtil.dealPrice(baggageUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setBaggagePaidByUser(baggagePaidByUser);
        ChangeAmountUser checkInPaidByUser  = new ChangeAmountUser();
        checkInPaidByUser.setSearchCurrency(userTotalCurrency);
        checkInPaidByUser.setPayCurrency(payCurrency);
        checkInPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(checkinUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        checkInPaidByUser.setPayAmount(DealPriceUtil.dealPrice(checkinUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setCheckInPaidByUser(checkInPaidByUser);
        ChangeAmountUser amountPaidByUser  = new ChangeAmountUser();
        amountPaidByUser.setSearchCurrency(userTotalCurrency);
        amountPaidByUser.setPayCurrency(payCurrency);
        amountPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        amountPaidByUser.setPayAmount(DealPriceUtil.dealPrice(userTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setAmountPaidByUser(amountPaidByUser);
        changeProductGeneralInfo.setSettlePriceWithSupplier(DealPriceUtil.dealPrice(supplierTotal, CurrenyCarryEnum.getByCurrey(supplierTotalCurrency)));
        changeProductGeneralInfo.setSettlePriceWithSupplierCurrency(supplierTotalCurrency);
        // Gateway cost is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(paymentCostCurrency)){
            changeProductGeneralInfo.setPayableToGateway(DealPriceUtil.dealPrice(paymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
            changeProductGeneralInfo.setPayableToGatewayCurrency(paymentCostCurrency);
        }
        // Risk control is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(riskControlCurrency)){
            changeProductGeneralInfo.setRiskControlAmount(DealPriceUtil.dealPrice(riskControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
            changeProductGeneralInfo.setRiskControlAmountCurrency(riskControlCurrency);
        }
        // Profit is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(expectedEarningCurrency)){
            changeProductGeneralInfo.setProfit(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey(expectedEarningCurrency)));
            changeProductGeneralInfo.setProfitCurrency(expectedEarningCurrency);
        }
        changeDetailVoInfo.setChangeProductGeneralInfo(changeProductGeneralInfo);
        //原单航段信息
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>().eq(OrderTicket::getOrderNo, orderNo));
        // Tickets are keyed as "<segmentId>_<passengerId>", e.g. "S1_P7". If two tickets share a
        // key, the later one kept by the stream replaces the earlier one, so toMap never throws on
        // duplicates.
        Map<String, OrderTicket> orderTicketMap = orderTicketList.stream()
                .collect(Collectors.toMap(
                        ticket -> ticket.getSegmentId() + "_" + ticket.getPassengerId(),
                        ticket -> ticket,
                        (existing, replacement) -> replacement
                ));

        ChangeProductVoInfo changeProductVoInfo = new ChangeProductVoInfo();

        List<OrderChangeProduct> orderChangeProducts = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeNo));
        // The passenger of the first product row of this change is used to find every change order
        // that passenger took part in. Those orders form the chain from which the previous change
        // is picked. The change must have at least one product row of any type.
        String passengerId1 = orderChangeProducts.get(0).getPassengerId();
        List<OrderChangeProduct> changeProductListByPassengerId = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getPassengerId, passengerId1));
        List<String> changeOrderNoList = changeProductListByPassengerId.stream().map(OrderChangeProduct::getChangeOrderNo).distinct().collect(Collectors.toList());
       // The list is taken in the order the query returns it, since no orderBy is set. The change
       // just before this one in that list counts as the previous change.
       List<OrderChange> orderChanges=orderChangeMapper.selectList(new LambdaQueryWrapper<OrderChange>().in(OrderChange::getChangeOrderNo, changeOrderNoList));
        String changeOrderNoPrevious = "";
        // index stays -1 when this change is not in the list. If it is the first entry, index is
        // 0. In both cases changeOrderNoPrevious stays "", and the original booking serves as the
        // "before" state.
        int index=-1;
        for (int i = 0; i < orderChanges.size(); i++) {
            if(orderChanges.get(i).getChangeOrderNo().equals(changeNo)) {
               index=i;
               break;
            }
        }
        if(index>0) {
            changeOrderNoPrevious = orderChanges.get(index-1).getChangeOrderNo();
        }
        ChangeDetailsJourney changeDetailsJourney = new ChangeDetailsJourney();

        List<FlightInfo> originalJourney = new ArrayList<>();
        // With a previous change, the "original journey" is the itinerary that change produced,
        // read from the change flight and segment tables. Without one, it is the flights booked on
        // the order itself. The same switch decides where each product branch reads its "before"
        // data.
        if(StringUtils.isNotBlank(changeOrderNoPrevious)){
            List<OrderChangeFlight>  orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, changeOrderNoPrevious));
            for (OrderChangeFlight orderChangeFlight : orderChangeFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                String flightId = orderChangeFlight.getFlightId();
                flightInfo.setFlightId(flightId);
                List<SegmentDetail> segmentDetailInfo = new ArrayList<>();
                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getFlightId, flightId));
                // segmentIndex is 1-based within each flight and follows the order in which the
                // segment query returns rows. It restarts at 1 for every flight.
                int i =1;
                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderChangeSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderChangeSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderChangeSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderChangeSegment.getCarrier());
                    segmentDetail.setOperating(orderChangeSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderChangeSegment.getArrDateTime()!=null?orderChangeSegment.getArrDateTime().format(MinFmt):null);
                    segmentDetail.setDepTime(orderChangeSegment.getDepDateTime()!=null?orderChangeSegment.getDepDateTime().format(MinFmt):null);
                    segmentDetail.setCabin( orderChangeSegment.getCabin() );
                    segmentDetail.setCabinClass(orderChangeSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderChangeSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderChangeSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderChangeSegment.getDepCityCode());
                    segmentDetail.setArrCityCode (orderChangeSegment.getArrCityCode());
                    segmentDetail.setDepTimeDb(orderChangeSegment.getDepTimeDb());
                    segmentDetail.setArrTimeDb(orderChangeSegment.getArrTimeDb());
                    segmentDetail.setMarketFlightNo(getNumericPart(orderChangeSegment.getFlightNo()));
                    segmentDetail.setOperatingFlightNo(getNumericPart(orderChangeSegment.getOperatingFlightNo()));
                    segmentDetail.setArrCountryCode(orderChangeSegment.getArrCountryCode());
                    segmentDetail.setDepCountryCode(orderChangeSegment.getDepCountryCode());
                    // City names come from CcapService in English, with two remote calls per
                    // segment. When a call reports failure, the name stays unset. When it
                    // succeeds, the first entry of the result list is used, so a successful result
                    // is expected to hold at least one entry.
                    CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                    depAirportCodeReq.setAirportCode(orderChangeSegment.getDepAirportCode());
                    depAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                    if(depDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                    arrAirportCodeReq.setAirportCode(orderChangeSegment.getArrAirportCode());
                    arrAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                    if(arrDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = arrDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                    }

                    segmentDetail.setSegmentIndex(i);
                    i++;
                    segmentDetailInfo.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetailInfo);
                flightInfo.setTripType(orderChangeFlight.getTripType());
                flightInfo.setFlightSequence(orderChangeFlight.getFlightSequence());
                originalJourney.add(flightInfo);
            }

        }else {
            for (OrderFlight orderFlight : orderFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                flightInfo.setFlightId(orderFlight.getFlightId());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                int i =1;
                for (OrderSegment orderSegment : orderSegmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderSegment.getCarrier());
                    segmentDetail.setOperating(orderSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderSegment.getArrDateTime()!=null?orderSegment.getArrDateTime().format(MinFmt):null);
                    segmentDetail.setDepTime(orderSegment.getDepDateTime()!=null?orderSegment.getDepDateTime().format(MinFmt):null);
                    segmentDetail.setCabin( orderSegment.getCabin() );
                    segmentDetail.setCabinClass(orderSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderSegment.getDepCityCode());
                    segmentDetail.setArrCityCode (orderSegment.getArrCityCode());
                    segmentDetail.setDepTimeDb(orderSegment.getDepTimeDb());
                    segmentDetail.setArrTimeDb(orderSegment.getArrTimeDb());
                    segmentDetail.setMarketFlightNo(getNumericPart(orderSegment.getFlightNo()));
                    segmentDetail.setOperatingFlightNo(getNumericPart(orderSegment.getOperatingFlightNo()));
                    CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                    depAirportCodeReq.setAirportCode(orderSegment.getDepAirportCode());
                    depAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                    if(depDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                    arrAirportCodeReq.setAirportCode(orderSegment.getArrAirportCode());
                    arrAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                    if(arrDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos =arrDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    // Country codes are set after the lookups in this branch and before them in
                    // the change branches. The lookups do not touch these fields, so the outcome
                    // is the same.
                    segmentDetail.setDepCountryCode(orderSegment.getDepCountryCode());
                    segmentDetail.setArrCountryCode(orderSegment.getArrCountryCode());

                    segmentDetail.setSegmentIndex(i);
                    i++;
                    segmentDetails.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetails);
                 flightInfo.setTripType(orderFlight.getTripType());
                 flightInfo.setFlightSequence(orderFlight.getFlightSequence());
                originalJourney.add(flightInfo);
            }

        }
        //本期修改航段信息
        List<FlightInfo> changeJourney = new ArrayList<>();
        // The "change journey" is the itinerary created by this change order: its own change
        // flights and their segments. It is built the same way as the original journey of a
        // previous change.
        List<OrderChangeFlight>  orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, changeNo));
        for (OrderChangeFlight orderChangeFlight : orderChangeFlightList) {
            FlightInfo flightInfo = new FlightInfo();
            String flightId = orderChangeFlight.getFlightId();
            flightInfo.setFlightId(flightId);
            List<SegmentDetail> segmentDetailInfo = new ArrayList<>();
            List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getFlightId, flightId));
            int i =1;
            for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                SegmentDetail segmentDetail = new SegmentDetail();
                segmentDetail.setSegmentId(orderChangeSegment.getSegmentId());
                segmentDetail.setDepAirport(orderChangeSegment.getDepAirportCode());
                segmentDetail.setArrAirport(orderChangeSegment.getArrAirportCode());
                segmentDetail.setMarket(orderChangeSegment.getCarrier());
                segmentDetail.setOperating(orderChangeSegment.getOperatingCarrier());
                segmentDetail.setArrTime(orderChangeSegment.getArrDateTime()!=null?orderChangeSegment.getArrDateTime().format(MinFmt):null);
                segmentDetail.setDepTime(orderChangeSegment.getDepDateTime()!=null?orderChangeSegment.getDepDateTime().format(MinFmt):null);
                segmentDetail.setCabin( orderChangeSegment.getCabin() );
                segmentDetail.setCabinClass(orderChangeSegment.getCabinClass());
                segmentDetail.setDepTerminal(orderChangeSegment.getDepTerminal());
                segmentDetail.setArrTerminal(orderChangeSegment.getArrTerminal());
                segmentDetail.setDepCityCode(orderChangeSegment.getDepCityCode());
                segmentDetail.setArrCityCode (orderChangeSegment.getArrCityCode());
                segmentDetail.setDepTimeDb(orderChangeSegment.getDepTimeDb());
                segmentDetail.setArrTimeDb(orderChangeSegment.getArrTimeDb());
                segmentDetail.setMarketFlightNo(getNumericPart(orderChangeSegment.getFlightNo()));
                segmentDetail.setOperatingFlightNo(getNumericPart(orderChangeSegment.getOperatingFlightNo()));
                segmentDetail.setArrCountryCode(orderChangeSegment.getArrCountryCode());
                segmentDetail.setDepCountryCode(orderChangeSegment.getDepCountryCode());
                CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                depAirportCodeReq.setAirportCode(orderChangeSegment.getDepAirportCode());
                depAirportCodeReq.setLang("en");
                InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                if(depDetail.isSuccess()){
                    List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                    CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                    segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                }
                CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                arrAirportCodeReq.setAirportCode(orderChangeSegment.getArrAirportCode());
                arrAirportCodeReq.setLang("en");
                InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                if(arrDetail.isSuccess()){
                    List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = arrDetail.getBusinessObject();
                    CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                    segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                }

                segmentDetail.setSegmentIndex(i);
                i++;
                segmentDetailInfo.add(segmentDetail);
            }
            flightInfo.setSegmentInfos(segmentDetailInfo);
            flightInfo.setTripType(orderChangeFlight.getTripType());
            flightInfo.setFlightSequence(orderChangeFlight.getFlightSequence());
            changeJourney.add(flightInfo);
        }

        changeDetailsJourney.setOriginalJourney(originalJourney);
        changeDetailsJourney.setChangeJourney(changeJourney);
        changeProductVoInfo.setJourneyInfo(changeDetailsJourney);

        //修改产品信息 航班信息
        if(1 == changeOrderType){
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,1));
            log.info("getChangeInfoDetail类,orderChangeProductList:{}",JSON.toJSONString(orderChangeProductList));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,1));
            // All supplier names for this change and type are joined with commas, and null names
            // are dropped. An empty result is shown as null rather than "".
            String supplierName = orderChangeProductSupplierList.stream()
                    .map(OrderChangeProductSupplier::getSupplierName)
                    .filter(Objects::nonNull)
                    .collect(Collectors.joining(","));
            log.info("getChangeInfoDetail类,orderChangeProductSupplierList:{}",JSON.toJSONString(orderChangeProductSupplierList));
            // Supplier rows are grouped by passenger so that each passenger's fee block lists only
            // their own supplier charges. Every supplier row must have a non-null passengerId,
            // since groupingBy throws on a null key.
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));
            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                // The supplier order number shown in the header comes from the first supplier row
                // of type 1. At least one supplier row is expected whenever product rows exist.
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplierList.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                // There is one entry per product row, and duplicates are not removed. A passenger
                // with two rows of this type therefore appears twice in both the passenger and fee
                // lists.
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    // Names are shown as LAST/FIRST. The same format is used for the fee block
                    // below.
                    passengerDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    // birthday must be non-null here. Its toString value is passed through
                    // unchanged.
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    FeeFlightProductDetails feeFlightProductDetails = new FeeFlightProductDetails();
                    feeFlightProductDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    //变更前产品信息
                    List<ChangeProductDetails> beforeProductDetails = new ArrayList<>();
                    // 找到当前改期单的上一改期单
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)){
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType,1));
                        log.info("getChangeInfoDetail类,当前改期单的上一改期单产品信息:{}",JSON.toJSONString(changeOrderNoPreviousProductList));
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if(changeProduct.getPassengerId().equals(passengerId)){
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,changeProduct.getChangeProductOrderNo()));
                                // groupingBy gives one entry per flight id with no set order. The
                                // before list is added in map iteration order and is not
                                // re-sorted, unlike the after list below.
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    // Each flight id in the details must have exactly one
                                    // OrderChangeFlight row. Its trip type and sequence label the
                                    // flight group.
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    for (OrderChangeProductDetails orderChangeProductDetails : orderChangeProductDetailsList) {
                                        String newSegmentId = orderChangeProductDetails.getNewSegmentId();
                                        // Each detail row points to its new segment, which
                                        // supplies the airports. The row's own JSON becomes the
                                        // segment's product data.
                                        OrderChangeSegment orderChangeSegment = orderChangeSegmentMapper.selectOne(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getSegmentId, newSegmentId));
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetails.getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    beforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                    }else {
                        // When there is no earlier change, the "before" state is the original
                        // booking. Each original segment carries AirPNR, PNR and TicketNo from
                        // this passenger's ticket on that segment. A segment without a ticket for
                        // the passenger gets no JSON object.
                        for (OrderFlight orderFlight : orderFlightList) {
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            changeProductDetails.setTripType( orderFlight.getTripType());
                            changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                            List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                            String flightId = orderFlight.getFlightId();
                            List<OrderSegment> orderSegmentList =  orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightId));
                            for (OrderSegment orderSegment : orderSegmentList) {
                                ChangeProductSegmentDetails productSegmentDetail = new ChangeProductSegmentDetails();
                                productSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                productSegmentDetail.setArrAirportCode (orderSegment.getArrAirportCode());
                                // The lookup uses the same "<segmentId>_<passengerId>" key format
                                // that built orderTicketMap. The two must stay in step.
                                if(orderTicketMap.containsKey(orderSegment.getSegmentId()+"_"+passengerId)){
                                    OrderTicket orderTicket = orderTicketMap.get(orderSegment.getSegmentId() + "_" + passengerId);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("AirPNR",orderTicket.getAirPnr());
                                    jsonObject.put("PNR",orderTicket.getPnr());
                                    jsonObject.put("TicketNo",orderTicket.getTicketNo());
                                    productSegmentDetail.setJsonObject(jsonObject);
                                }
                                segmentInfoDetails.add(productSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                            beforeProductDetails.add(changeProductDetails);
                        }
                    }
                    feeFlightProductDetails.setBeforeProductDetails(beforeProductDetails);
                    //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            // Details are filtered by the product row's changeId together with the
                            // change product order number. Both must match for a detail to appear.
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                for (OrderChangeProductDetails orderChangeProductDetails : orderChangeProductDetailsList) {
                                    String newSegmentId = orderChangeProductDetails.getNewSegmentId();
                                    OrderChangeSegment orderChangeSegment = orderChangeSegmentMapper.selectOne(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getSegmentId, newSegmentId));
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetails.getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            // One userChange is built per matching product row. If a passenger has
                            // several type-1 rows in this change, the last row's figures are the
                            // ones kept.
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setChangePenalty(DealPriceUtil.dealPrice(changeProduct.getChangePenalty(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setChangePenaltyCurrency(changeProduct.getChangePenaltyCurrency());
                            userChange.setServiceFee(DealPriceUtil.dealPrice(changeProduct.getServiceFee(),CurrenyCarryEnum.getByCurrey(changeProduct.getServiceFeeCurrency())));
                            userChange.setServiceFeeCurrency(changeProduct.getServiceFeeCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeFlightProductDetails.setUserChange(userChange);
                        }
                    }
                    // After-flights are ordered by ascending flightSequence because groupingBy
                    // gives no order. Every flight here needs a non-null sequence, since
                    // Comparator.comparing with natural order throws on null.
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeFlightProductDetails.setAfterProductDetails(afterProductDetails);
                    // The supplier breakdown is attached only when this passenger has supplier
                    // rows of this product type. Otherwise supplierChange stays unset for the
                    // passenger.
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                        List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                        List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                        for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                            UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                            supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                            supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                            supplierChange.setChangePenalty(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierChangePenalty(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierChangePenaltyCurrency())));
                            supplierChange.setChangePenaltyCurrency(orderChangeProductSuppliers.getSupplierChangePenaltyCurrency());
                            supplierChange.setServiceFee(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierServiceFee(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierServiceFeeCurrency())));
                            supplierChange.setServiceFeeCurrency(orderChangeProductSuppliers.getSupplierServiceFeeCurrency());
                            supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                            supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                            supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                            supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                            // supplierSegment is stored as a JSON array of strings and is parsed
                            // into a list for the view.
                            supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                            supplierChangeList.add(supplierChange);
                        }
                        feeFlightProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeFlightProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();

                // The price box shows this product type's share of the change. Payment cost and
                // risk control are stored once for the whole change, so they are split in
                // proportion to the flight part of the paid amount. The ratio is flightAmountPay /
                // orderChangeAmountPay, kept to 5 decimals with HALF_UP, then multiplied by the
                // stored total. Example: flight 300.00 out of a 400.00 change gives 0.75000, so a
                // payment cost of 12.00 becomes 9.00000 before dealPrice rounding.
                BigDecimal flightAmountPay = orderChange.getFlightUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(flightAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                // Supplier totals are summed over every supplier row of this product type for the
                // change, skipping null totals. The amount is rounded with the first row's
                // currency and labelled with it, so the rows are taken to share one currency.
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal flightPaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    // A zero converted total would make divide throw ArithmeticException. In that
                    // case the share is shown as 0, and flightPaymentCost stays ZERO for the
                    // earning sum below.
                    if(orderChangeAmountPay.compareTo(BigDecimal.ZERO) != 0){
                         flightPaymentCost = flightAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(flightPaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }

                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal flightControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChangeAmountPay.compareTo(BigDecimal.ZERO) != 0){
                         flightControl = flightAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(flightControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(paymentCost!=null&&riskControl!=null){
                    // Expected earning for this product is the user amount in pay currency, minus
                    // the summed supplier totals, minus the allocated payment cost, minus the
                    // allocated risk control. Example: 300 - 250 - 9 - 3 = 38. It is computed only
                    // when both payment cost and risk control are present, and it is labelled USD.
                    BigDecimal flightExpectedEarning  = flightAmountPay.subtract(supplierAmount).subtract(flightPaymentCost).subtract(flightControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(flightExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }

                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }else if ((2 == (changeOrderType))) {
            // Baggage branch: the same layout as the flight branch, restricted to
            // changeProductType 2. The per-passenger user and supplier blocks carry only price gap
            // and total, with no penalty or service fee.
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,2));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,2));
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));
            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                // The supplier order number shown in the header is looked up by the first product
                // row's change product order number. That lookup must return at least one row.
                List<OrderChangeProductSupplier> orderChangeProductSupplier  = orderChangeProductSupplierMapper.selectList(
                        new LambdaQueryWrapper<OrderChangeProductSupplier>()
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo, changeProductOrderNo) );
                String supplierName = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierName)
                        .filter(Objects::nonNull)  // 过滤掉 null 值
                        .collect(Collectors.joining(","));
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplier.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    passengerDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    FeeFlightProductDetails feeBaggageProductDetails = new FeeFlightProductDetails();
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)){
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType, 2));
                        List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                        // The passenger name on the fee block is set here for the previous-change
                        // path. On the original-booking path it is set only when the passenger has
                        // baggage items, so it can stay unset.
                        feeBaggageProductDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if (changeProduct.getPassengerId().equals(passengerId)) {
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProduct.getChangeProductOrderNo()));
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                    for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        // Every segment of a flight gets the first detail row's
                                        // JSON, because baggage data is held per flight rather
                                        // than per segment. The previous change's after-data is
                                        // again this change's before-data.
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    baggageBeforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                        feeBaggageProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                    }else {
                        // Original flights are keyed by flightId, which must be unique within the
                        // order, since toMap throws on duplicate keys.
                        Map<String, OrderFlight> orderFlightMap = orderFlightList.stream()
                                .collect(Collectors.toMap(OrderFlight::getFlightId, Function.identity()));
                        // Only baggage orders in statuses 7, 8, 9 and 10 that are not logically
                        // deleted ("0") count toward the passenger's existing baggage.
                        List<Integer> statusList = Arrays.asList(
                                7,
                                8,
                                9,
                                10
                        );

                        List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(new LambdaQueryWrapper<BaggageOrder>(BaggageOrder.class).eq(BaggageOrder::getOrderNo, orderNo).eq(BaggageOrder::getLogicalDelete, "0").in(BaggageOrder::getStatus, statusList));
                        // Baggage order numbers must be unique among these rows, since toMap
                        // throws on duplicates. The map lets each item find its order's package
                        // flag.
                        Map<String, BaggageOrder> baggageOrderMap = baggageOrderList.stream()
                                .collect(Collectors.toMap(BaggageOrder::getBaggageOrderNo, Function.identity()));
                        List<String> baggageOrderNoList = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).collect(Collectors.toList());
                        List<BaggageOrderItem> baggageOrderItems = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>().eq(BaggageOrderItem::getPassengerNo, passengerId).in(BaggageOrderItem::getBaggageOrderNo, baggageOrderNoList));
                        if (!CollectionUtils.isEmpty(baggageOrderItems)) {
                            // Items are grouped by BaggageOrderItem.flightNo, and that value is
                            // used as a flight id. It keys orderFlightMap and is passed to the
                            // OrderSegment flightId query below.
                            Map<String, List<BaggageOrderItem>> baggageOrderItemMap = baggageOrderItems.stream().collect(Collectors.groupingBy(BaggageOrderItem::getFlightNo));
                            feeBaggageProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                            List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                            for (Map.Entry<String, List<BaggageOrderItem>> stringListEntry : baggageOrderItemMap.entrySet()) {
                                String flightNo = stringListEntry.getKey();
                                List<BaggageOrderItem> baggageOrderItemList = stringListEntry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                // When the item's flight is not among the original flights,
                                // tripType and flightSequence stay null for that group.
                                if(orderFlightMap.containsKey(flightNo)){
                                    OrderFlight orderFlight = orderFlightMap.get(flightNo);
                                    changeProductDetails.setTripType(orderFlight.getTripType());
                                    changeProductDetails.setFlightSequence( orderFlight.getFlightSequence());
                                }
                                StringBuilder detailsFinalBuilder = new StringBuilder();
                                for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                                    String ruleDetailMap = baggageOrderItem.getRuleDetailMap();
                                    String baggageOrderNo = baggageOrderItem.getBaggageOrderNo();
                                    BaggageOrder baggageOrder = baggageOrderMap.get(baggageOrderNo);
                                    // getIsProductPackage is unboxed to int, so it must be
                                    // non-null. Only the value 1 marks the item as part of a
                                    // product package.
                                    int productPackage = baggageOrder.getIsProductPackage();
                                    boolean isProductPackage=false;
                                    if (1==productPackage){
                                        isProductPackage=true;
                                    }
                                    // Defaults apply when ruleDetailMap is blank: "0" pieces, "0"
                                    // weight and an empty way. A non-String piece or weight raises
                                    // ClassCastException, which is caught and turned into "0". A
                                    // missing key yields null, not "0".
                                    String piece = "0";
                                    String weight = "0";
                                    String way = "";
                                    if (StringUtils.isNotBlank(ruleDetailMap)) {
                                        Map map = JSONObject.parseObject(ruleDetailMap, Map.class);
                                        try {
                                            piece = (String) map.get("piece");
                                        } catch (Exception e) {
                                            piece = "0";
                                        }
                                        try {
                                            weight = (String) map.get("weight");
                                        } catch (Exception e) {
                                            weight = "0";
                                        }
                                        way = (String) map.get("way");
                                    }
                                    // Each item contributes one description, and the descriptions
                                    // are joined with "+". For example, items described as d1 and
                                    // d2 give "d1+d2". The trailing "+" is cut off at the next
                                    // step, and an empty group gives "".
                                    String details = getBaggegDetails(way, piece, weight, isProductPackage);
                                    detailsFinalBuilder.append(details).append("+");
                                }

                                String detailsFinal = detailsFinalBuilder.length() > 0 ? detailsFinalBuilder.substring(0, detailsFinalBuilder.length() - 1) : "";
                                List<ChangeProductSegmentDetails> segmentDetailsList = new ArrayList<>();
                                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                                for (OrderSegment orderSegment : orderSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                    changeProductSegmentDetail.setArrAirportCode(orderSegment.getArrAirportCode());
                                    JSONObject jsonObject = new JSONObject();
                                    // The same "Checked" description is attached to every original
                                    // segment of the flight.
                                    jsonObject.put("Checked",detailsFinal);
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                    segmentDetailsList.add(changeProductSegmentDetail);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentDetailsList);
                                baggageBeforeProductDetails.add(changeProductDetails);
                            }
                            feeBaggageProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                        }
                    }



                    //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeBaggageProductDetails.setUserChange(userChange);
                        }
                    }
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeBaggageProductDetails.setAfterProductDetails(afterProductDetails);
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                            List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                            List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                    for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                        UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                        supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                        supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                        supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                        supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                        supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                        supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                        supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                        supplierChangeList.add(supplierChange);
                    }
                        feeBaggageProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeBaggageProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();
                BigDecimal baggageAmountPay = orderChange.getBaggageUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(baggageAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal baggagePaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    // The baggage share of payment cost is baggageAmountPay / orderChangeAmountPay
                    // to 5 decimals (HALF_UP), times the stored cost. Example: 50.00 out of 400.00
                    // gives 0.12500, so a cost of 12.00 becomes 1.50000. A zero user total shows 0
                    // instead of dividing.
                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         baggagePaymentCost = baggageAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(baggagePaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }
                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal baggageControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         // Risk control is split by the same baggage ratio as the payment cost.
                         // baggageControl stays ZERO when the user total is zero.
                         baggageControl = baggageAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(baggageControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(paymentCost!=null&&riskControl!=null){
                    // Baggage earning equals the baggage pay amount minus supplier totals,
                    // allocated payment cost and allocated risk control. It is labelled USD and
                    // computed only when both costs are present.
                    BigDecimal baggageExpectedEarning  = baggageAmountPay.subtract(supplierAmount).subtract(baggagePaymentCost).subtract(baggageControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(baggageExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }
                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }else if ((3 == (changeOrderType))) {
            // Check-in branch: the same layout as the baggage branch, restricted to
            // changeProductType 3. It reads check-in and seat items in place of baggage items.
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,3));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,3));
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));

            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                List<OrderChangeProductSupplier> orderChangeProductSupplier  = orderChangeProductSupplierMapper.selectList(
                        new LambdaQueryWrapper<OrderChangeProductSupplier>()
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo, changeProductOrderNo) );
                String supplierName = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierName)
                        .filter(Objects::nonNull)  // 过滤掉 null 值
                        .collect(Collectors.joining(","));
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplier.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    passengerDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    // This map is rebuilt for every passenger from the same orderFlightList.
                    // Flight ids must be unique, since toMap throws on duplicates.
                    Map<String, OrderFlight> orderFlightMap = orderFlightList.stream()
                            .collect(Collectors.toMap(OrderFlight::getFlightId, Function.identity()));
                    FeeFlightProductDetails feeCheckInProductDetails = new FeeFlightProductDetails();
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)) {
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType, 3));
                        List<ChangeProductDetails> checkInBeforeProductDetails = new ArrayList<>();
                        feeCheckInProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if (changeProduct.getPassengerId().equals(passengerId)) {
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProduct.getChangeProductOrderNo()));
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                    for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        // The first detail row's JSON is copied onto every segment
                                        // of the flight, as in the baggage branch.
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    checkInBeforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                        feeCheckInProductDetails.setBeforeProductDetails(checkInBeforeProductDetails);
                    }else {

                        // Only check-in and seat orders in statuses 7, 8, 9 and 10 that are not
                        // logically deleted ("0") count.
                        List<Integer> statusList = Arrays.asList(7, 8, 9, 10);

                        List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>(CheckinSeatOrder.class).eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete, "0").in(CheckinSeatOrder::getStatus, statusList));
                        List<String> checkinSeatOrderNoList = checkinSeatOrderList.stream().map(CheckinSeatOrder::getCheckinSeatOrderNo).collect(Collectors.toList());
                        List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkinSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>().eq(CheckinSeatOrderItem::getPassengerNo, passengerId).in(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrderNoList));
                        if (!CollectionUtils.isEmpty(checkinSeatOrderItemList)) {
                            // CheckinSeatOrderItem.flightNo is treated as a flight id here. It
                            // keys orderFlightMap and is used in the OrderSegment flightId query.
                            Map<String, List<CheckinSeatOrderItem>> checkinSeatOrderItemMap = checkinSeatOrderItemList.stream().collect(Collectors.groupingBy(CheckinSeatOrderItem::getFlightNo));
                            feeCheckInProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                            List<ChangeProductDetails> checkInBeforeProductDetails = new ArrayList<>();
                            for (Map.Entry<String, List<CheckinSeatOrderItem>> entry : checkinSeatOrderItemMap.entrySet()) {
                                String flightNo = entry.getKey();
                                List<CheckinSeatOrderItem> checkinSeatOrderItems = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                if (orderFlightMap.containsKey(flightNo)) {
                                    OrderFlight orderFlight = orderFlightMap.get(flightNo);
                                    changeProductDetails.setTripType(orderFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                                }
                                JSONObject jsonObject = new JSONObject();
                                for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItems) {
                                    // Item type 1 fills "CheckIn" and type 2 fills "Seat", both
                                    // with the seat type. Other types are ignored. When a flight
                                    // has several items of the same type, the last one overwrites
                                    // the earlier ones. checkinSeatItemType must be non-null
                                    // because it is unboxed.
                                    Integer checkinSeatItemType = checkinSeatOrderItem.getCheckinSeatItemType();
                                    if (1 == checkinSeatItemType){
                                        jsonObject.put("CheckIn", checkinSeatOrderItem.getSeatType());
                                    } else if (2 == checkinSeatItemType) {
                                        jsonObject.put("Seat",checkinSeatOrderItem.getSeatType());
                                    }
                                }
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                                for (OrderSegment orderSegment : orderSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                    changeProductSegmentDetail.setArrAirportCode (orderSegment.getArrAirportCode());
                                    // One JSONObject instance is shared by every segment of the
                                    // flight. Changing it for one segment changes it for all of
                                    // them.
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                    segmentInfoDetails.add(changeProductSegmentDetail);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                checkInBeforeProductDetails.add(changeProductDetails);
                            }
                            feeCheckInProductDetails.setBeforeProductDetails(checkInBeforeProductDetails);
                        }
                    }
                    
                    
                //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeCheckInProductDetails.setUserChange(userChange);
                        }
                    }
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeCheckInProductDetails.setAfterProductDetails(afterProductDetails);
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                        List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                        List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                        for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                            UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                            supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                            supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                            supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                            supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                            supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                            supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                            supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                            supplierChangeList.add(supplierChange);
                        }
                        feeCheckInProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeCheckInProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();
                BigDecimal checkInAmountPay = orderChange.getCheckinUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(checkInAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal checkInPaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         // The check-in share uses the same proportional split: checkInAmountPay /
                         // orderChangeAmountPay to 5 decimals, times the stored payment cost.
                         checkInPaymentCost = checkInAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(checkInPaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }
                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal checkInControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         checkInControl = checkInAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(checkInControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(riskControl!=null&&paymentCost!=null){
                    // Check-in earning equals the check-in pay amount minus supplier totals,
                    // allocated payment cost and allocated risk control. It is labelled USD and
                    // computed only when both costs are present.
                    BigDecimal checkInExpectedEarning  = checkInAmountPay.subtract(supplierAmount).subtract(checkInPaymentCost).subtract(checkInControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(checkInExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }
                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }
        // Remarks are stored with the change number in their orderNo field and read newest first.
        // Only entries whose remarkSource is 1 reach the view.
        List<OrderRemark> orderRemarks =    orderRemarkService.lambdaQuery()
                .eq(OrderRemark::getOrderNo, changeNo)
                .orderByDesc(OrderRemark::getEventTime).list();
        if (CollectionUtils.isNotEmpty(orderRemarks)) {
            // remarkSource is compared with ==, so each remark needs a non-null source for the
            // unboxing to work.
            List<OrderRemark> userRemarks = orderRemarks.stream().filter(orderRemark -> orderRemark.getRemarkSource() == 1).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(userRemarks)){
                List<RemarkInfoVO> remarkUsersVOList = OrderConvertMapper.INSTANCE.toRemarkVOList( userRemarks );

                changeProductVoInfo.setRemarkInfo(remarkUsersVOList);
            }

        }

        changeProductVoInfo.setPaymentUrl(orderChange.getPaymentUrl());
        List<String> paymentOrderList = new ArrayList<>();

        // Payment records are found through OrderAd rows whose userOrder is this change number.
        // Their adOrderNo values are the payment order numbers queried below.
        List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getUserOrder, changeNo));
        if (CollectionUtil.isNotEmpty(adPaymentList)) {
            List<String> adOrderNoList = adPaymentList.stream().map(OrderAd::getAdOrderNo).collect(
                    Collectors.toList());

            paymentOrderList.addAll(adOrderNoList);
        }
        List<PaymentDetailInfo> PaymentDetailList = new ArrayList<>();
        // The query runs only when there are order numbers, because an IN clause with an empty
        // list is not valid SQL. Records still in INIT status are left out.
        if (CollectionUtil.isNotEmpty(paymentOrderList)) {
           PaymentDetailList= iPaymentDetailInfoService.list(new LambdaQueryWrapper<PaymentDetailInfo>().in(PaymentDetailInfo::getOrderNo, paymentOrderList).ne(PaymentDetailInfo::getStatus, PaymentStatus.INIT.getCode()));
        }
        if (CollectionUtil.isNotEmpty(PaymentDetailList)) {
            List<PaymentDetailInfoRes> records = PaymentDetailList.stream().map(e1 ->{
                PaymentDetailInfoRes convert = ModelConverterUtils.convert(e1, PaymentDetailInfoRes.class);
                convert.setStatus(PaymentStatus.valueOf(e1.getStatus()).getName());
                // A payment counts as risky whenever riskStatus is non-blank, whatever its value.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e1.getRiskStatus())) {
                    convert.setIsRisk(true);
                }else {
                    convert.setIsRisk(false);
                }
                // The 3DS flag is set only for NUVEI_API and "STRIPE_API" payments. It is false
                // when there is neither a 3DS status nor a 3DS time, and true otherwise. For other
                // platforms it stays unset.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e1.getPlatform()) && (e1.getPlatform().equals(Platform.NUVEI_API.getPspCode()) || e1.getPlatform().equals("STRIPE_API"))) {
                    if (!org.apache.commons.lang3.StringUtils.isNotBlank(e1.getThreeDsStatus()) && e1.getThreeDsTime() == null) {
                        convert.setIsThreeDs(false);
                    }
                    else {
                        convert.setIsThreeDs(true);
                    }
                }
                LambdaQueryWrapper<PaymentBill> querydefaultDataWrapper = Wrappers.<PaymentBill>lambdaQuery()
                                                                                   .eq( PaymentBill::getBillNo, e1.getBillNo() );
                // Each payment record costs one extra query for its bill. Exactly one PaymentBill
                // per bill number is expected, since MyBatis-Plus selectOne throws when more than
                // one row matches.
                PaymentBill paymentBill = paymentBillMapper.selectOne( querydefaultDataWrapper) ;
                convert.setRiskLevel(paymentBill.getRiskLevel());
                convert.setRiskType(paymentBill.getRiskType());
                return convert;
            }).collect(Collectors.toList());

            changeProductVoInfo.setPaymentDetailInfoList(records);
        }

        changeDetailVoInfo.setChangeProductVoInfo(changeProductVoInfo);
        //ChangeWithTicket
        List<String> changeWithTicket =  new ArrayList<>();
        // changeWithTicket lists "Baggage" and "CheckIn" when this change has product rows of type
        // 2 or 3. It does not depend on which changeOrderType was requested.
        List<Integer>  productTypeList= Arrays.asList(2, 3);
        List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).in(OrderChangeProduct::getChangeProductType,productTypeList));
        Map<Integer, List<OrderChangeProduct>> groupByProductType = orderChangeProductList.stream().collect(Collectors.groupingBy(OrderChangeProduct::getChangeProductType));
        if (groupByProductType.containsKey(2)){
            changeWithTicket.add("Baggage");
        }
        if (groupByProductType.containsKey(3)){
            changeWithTicket.add("CheckIn");
        }
        changeDetailVoInfo.setChangeWithTicket(changeWithTicket);
        // createTime must be non-null. It is formatted with dtf as yyyy-MM-dd HH:mm:ss.
        changeDetailVoInfo.setCreateTime(orderChange.getCreateTime().format(dtf));
        changeDetailVoInfo.setCreateUser(orderChange.getCreateUser());
        BigDecimal orderChangeUserTotal = orderChange.getUserTotal();
        List<ChangeStatusResp> changeStatusResps = generateStatusList(orderChange.getOrderStatus(),orderChangeUserTotal);

        changeDetailVoInfo.setChangeOrderStatusList(changeStatusResps);
        return changeDetailVoInfo;
    }

}
