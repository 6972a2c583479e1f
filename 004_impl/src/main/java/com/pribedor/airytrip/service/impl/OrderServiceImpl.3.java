package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentFailedDataMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderEmailHistoryMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderEmailHistory;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderRecord;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.payment.PaymentFailedData;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;
import com.pribedor.airytrip.order.basic.BaggageCheckThrough;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.basic.CostInfo;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PassengerInfo;
import com.pribedor.airytrip.order.basic.Product;
import com.pribedor.airytrip.order.basic.ProductInfo;
import com.pribedor.airytrip.order.basic.ProfitDetail;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.basic.VoucherCreationInfo;
import com.pribedor.airytrip.order.basic.VoucherInfo;
import com.pribedor.airytrip.order.basic.VoucherUsageInfo;
import com.pribedor.airytrip.order.req.OrderRemarkResp;
import com.pribedor.airytrip.order.resp.CostDetail;
import com.pribedor.airytrip.order.resp.EmailHistoryView;
import com.pribedor.airytrip.order.resp.OrderCase;
import com.pribedor.airytrip.order.resp.OrderOverView;
import com.pribedor.airytrip.order.resp.OrderRecordView;
import com.pribedor.airytrip.order.resp.UserInfo;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.pojo.voucher.VoucherAmt;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.service.IOrderRecordService;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.PaymentServiceFeeService;
import com.pribedor.airytrip.service.impl.util.ModelConverterUtils;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.flight.reservation.model.enums.AfterSaleEnum;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.payment.enums.PaymentStatus;
import com.pribedor.payment.enums.Platform;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
/**
 * 订单相关接口实现类
 */
public class OrderServiceImpl implements OrderService {

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private PaymentServiceFeeService paymentServiceFeeService;
    @Autowired
    private IOrderRecordService orderRecordService;
    @Autowired
    private OrderAdMapper orderAdMapper;
    @Autowired
    private IOrderRefundService orderRefundService;
    @Autowired
    private IOrderRefundProductService orderRefundProductService;
    @Autowired
    private VoucherRecordService voucherRecordService;
    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;
    @Resource
    private IPaymentDetailInfoService iPaymentDetailInfoService;

    @Autowired
    private PaymentBillMapper paymentBillMapper;

    private static final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Autowired
    private OrderRemarkMapper orderRemarkMapper;
    @Autowired
    private OrderEmailHistoryMapper orderEmailHistoryMapper;
    @Autowired
    private PaymentFailedDataMapper paymentFailedDataMapper;

    /**
     * Builds the full order detail view for one order number. Returns null when either the general
     * order row or the air booking row is missing, before any other lookups run.
     */
    @Override
    public OrderOverView getuserOrder(String orderNo) {
        OrderOverView order = new OrderOverView();
        // 通用订单
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no", orderNo));
        if (ObjectUtils.isEmpty(orderGeneral)){
            return null;
        }
        // 订单信息
        OrderBizAir orderBizAir = getByOrderNo(orderNo);
        if (ObjectUtils.isEmpty(orderBizAir)){
            return null;
        }
        String bizNo = orderBizAir.getBizNo();
        order.setOrderNo(orderNo);
        order.setTraceId(orderGeneral.getTraceId());
        order.setSource(orderBizAir.getOrderSource());
        order.setDevice(orderBizAir.getDeviceType());
        order.setLang(orderBizAir.getLanguage());
        order.setOfferType(orderBizAir.getOfferType());
        Integer splicingTag = orderBizAir.getSplicingTag();
        // A null or zero tag means false; any other value means true.
        Boolean splicingTagFlag = null==splicingTag || 0==splicingTag?false:true;
        order.setSplicingTag(splicingTagFlag);
        // 搜索币种
        BigDecimal dealPrice = DealPriceUtil.dealPrice(orderGeneral.getOrderPrice(), CurrenyCarryEnum.getByCurrey(orderGeneral.getOrderCurrency()));
        order.setSearchCurrency(dealPrice+orderGeneral.getOrderCurrency());
        //价格调整金额
        BigDecimal verifyPriceChangeAmount = orderBizAir.getVerifyPriceChangeAmount();
        if (verifyPriceChangeAmount!=null){
            BigDecimal dealVerifyPriceChangeAmount = DealPriceUtil.dealPrice(verifyPriceChangeAmount, CurrenyCarryEnum.getByCurrey(orderGeneral.getOrderCurrency()));
            order.setPriceAdjustment(dealVerifyPriceChangeAmount+orderGeneral.getOrderCurrency());
        }
        // 支付币种
        if (!ObjectUtils.isEmpty(orderGeneral.getPayPrice())) {
            order.setPaymentCurrency(DealPriceUtil.dealPrice(orderGeneral.getPayPrice(), CurrenyCarryEnum.getByCurrey(orderGeneral.getPayCurrency()))+orderGeneral.getPayCurrency());
        }
        // 时间
        order.setCreateTime(orderBizAir.getCreateTime().format(fmt));
        order.setPaymentTime(ObjectUtils.isEmpty(orderGeneral.getPayTime()) ? null : orderGeneral.getPayTime().format(fmt));
        order.setIssuedTime(ObjectUtils.isEmpty(orderGeneral.getIssuedTime()) ? null : orderGeneral.getIssuedTime().format(fmt));
        // Meta信息
        order.setCid(orderBizAir.getCid());
        order.setMeta(orderBizAir.getMeta());
        order.setBrand(orderBizAir.getBrand());
        order.setOrderStatus(OrderStatusEnum.fromGeneralOrderCode(orderGeneral.getOrderStatus()).getGeneralOrderMsg());
        order.setOrderClientInfo(JSONObject.parseObject(orderBizAir.getOrderClientInfo()));
        // The exchange rate list is set only when the booking stores a rate. Otherwise the field
        // is left unset rather than given an empty list.
        if (!ObjectUtils.isEmpty(orderBizAir.getOrderExchangeRate())) {
            Map<String, String> map = getExchangeRate(orderBizAir);
            order.setExchangeRate(parseMapToList(map));
        }
        // 客户反馈问题
        List<OrderCase> caseList = new ArrayList<>();
        order.setCases(caseList);
        List<OrderPassenger> passengers = getPassengerByBizNo(bizNo);
        List<CostDetail> costDetails = new ArrayList<>();
        CostDetail costDetail = new CostDetail();
        BigDecimal totalAdvance = BigDecimal.ZERO;
        String totalCurrency = null;
        // Price special rules are a JSON object whose "META" and "PAYMENT" keys hold the
        // per-passenger-type policy lists used below.
        String priceSpecialRules = orderBizAir.getPriceSpecialRules();
        JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
        List<OfferPricePolicyDetail> metaPolicyList = parsePolicyDetails(priceSpecialRuleMap.getString("META"));
        Map<String, OfferPricePolicyDetail> metaPolicyMap = convertListToMap(metaPolicyList);
        if (!CollectionUtils.isEmpty(metaPolicyList)) {
            BigDecimal totalMetaPrice = BigDecimal.ZERO;
            String currency = null;
            // The add-on price is counted once per passenger, not once per type. With a per-type
            // price of 10 for adults and 5 for children, two adults and one child give 25. Each
            // passenger's type is looked up in the META map.
            for (OrderPassenger passenger : passengers) {
                totalMetaPrice = metaPolicyMap.get(passenger.getPassengerType()).getAddPrice().add(totalMetaPrice);
                currency = metaPolicyMap.get(passenger.getPassengerType()).getCurrency();
                // The total advance is labelled only with the META currency. The PAYMENT loop
                // below adds to the amount but never sets this label.
                totalCurrency = metaPolicyMap.get(passenger.getPassengerType()).getCurrency();
            }
            totalAdvance = totalAdvance.add(totalMetaPrice);
            costDetail.setMetaAdvance(DealPriceUtil.dealPrice(totalMetaPrice,CurrenyCarryEnum.getByCurrey(currency)) + currency);
        }
        List<OfferPricePolicyDetail> paymentPolicyList = parsePolicyDetails(priceSpecialRuleMap.getString("PAYMENT"));
        Map<String, OfferPricePolicyDetail> paymentPolicyMap = convertListToMap(paymentPolicyList);
        if (!CollectionUtils.isEmpty(paymentPolicyList)) {
            BigDecimal totalPaymentPrice = BigDecimal.ZERO;
            String currency = null;
            // The PAYMENT loop adds the same per-passenger way as META. Its currency is taken from
            // the last passenger's policy.
            for (OrderPassenger passenger : passengers) {
                totalPaymentPrice = paymentPolicyMap.get(passenger.getPassengerType()).getAddPrice().add(totalPaymentPrice);
                currency = paymentPolicyMap.get(passenger.getPassengerType()).getCurrency();
            }
            totalAdvance = totalAdvance.add(totalPaymentPrice);
            costDetail.setPaymentAdvance(DealPriceUtil.dealPrice(totalPaymentPrice,CurrenyCarryEnum.getByCurrey(currency))+ currency);

        }
        PaymentServiceFee paymentServiceFee = paymentServiceFeeService.getByBillNo(orderBizAir.getPaymentNo());
        // The actual payment cost is shown only when a fee row exists and its interchange fee rate
        // is non-empty.
        if (!ObjectUtils.isEmpty(paymentServiceFee) && (org.apache.commons.lang3.StringUtils.isNotEmpty(paymentServiceFee.getInterchangeFeeRate()))) {
            // The fixed fee is scaled by the fixed rate and rounded to 2 places, half up. For
            // example, 0.25 × 1.1 = 0.275 becomes 0.28. The rate is held as a string and parsed
            // here.
            BigDecimal fixedFee = paymentServiceFee.getFixedFee().multiply(new BigDecimal(paymentServiceFee.getFixedRate())).setScale(2, RoundingMode.HALF_UP);
            // The payment cost is the sum of six components: interchange, scheme, gateway
            // commission, FX, the scaled fixed fee and MDR.
            BigDecimal paymentCost = paymentServiceFee.getInterchangeFee().add(paymentServiceFee.getSchemeFee()).add(paymentServiceFee.getGatewayCommission())
                    .add(paymentServiceFee.getFxFee()).add(fixedFee).add(paymentServiceFee.getMdr());
            // The cost is converted by the settlement cost rate, rounded to 2 places and labelled
            // with the settlement currency. This label can differ from the currency used for the
            // advances.
            costDetail.setPaymentActual(paymentCost
                    .multiply(new BigDecimal(paymentServiceFee.getSettlementCostRate()))
                    .setScale(2, RoundingMode.HALF_UP) + paymentServiceFee.getSettlementCurrency());

        }
        CostInfo costInfo = new CostInfo();
        costDetail.setOrderProfit(JSON.parseObject(orderGeneral.getOrderProfit()));
        costDetail.setTotalAdvance(DealPriceUtil.dealPrice(totalAdvance,CurrenyCarryEnum.getByCurrey(totalCurrency))+ totalCurrency);
        costDetails.add(costDetail);
        order.setCostDetails(costDetails);
        List<ProfitDetail> profitDetails = new ArrayList<>();
        order.setProfitDetail(profitDetails);
        List<String> paymentOrderList = new ArrayList<>();
        // Payments taken under this order's ad orders are listed together with the main order's
        // own payments.
        List<OrderAd> adPaymentList =orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getOrderNo,orderNo));
        if (CollectionUtil.isNotEmpty(adPaymentList)){
            List<String> adOrderNoList = adPaymentList.stream().map(OrderAd::getAdOrderNo).collect(Collectors.toList());
            paymentOrderList.addAll(adOrderNoList);
        }
        paymentOrderList.add(orderNo);
        // Payments still in INIT status are left out of the list.
        List<PaymentDetailInfo> PaymentDetailList = iPaymentDetailInfoService.list(new LambdaQueryWrapper<PaymentDetailInfo>()
                .in(PaymentDetailInfo::getOrderNo,paymentOrderList)
                .ne(PaymentDetailInfo::getStatus, PaymentStatus.INIT.getCode()));
        List<PaymentDetailInfoRes> records = PaymentDetailList.stream().map(e -> {
            PaymentDetailInfoRes convert = ModelConverterUtils.convert(e, PaymentDetailInfoRes.class);
            // A risk status that is blank or null marks the payment as not risky. Any other text
            // marks it as risky.
            convert.setStatus(PaymentStatus.valueOf(e.getStatus()).getName());
            if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getRiskStatus())) {
                convert.setIsRisk(true);
            } else {
                convert.setIsRisk(false);
            }
            // The 3DS flag is set only for the Nuvei API and STRIPE_API platforms. On other
            // platforms it stays unset. Either a 3DS status or a 3DS time counts as 3DS.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getPlatform()) &&(e.getPlatform().equals(Platform.NUVEI_API.getPspCode()) || e.getPlatform().equals("STRIPE_API"))) {
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getThreeDsStatus()) || e.getThreeDsTime() != null) {
                    convert.setIsThreeDs(true);
                } else {
                    convert.setIsThreeDs(false);
                }
            }
            // This runs one bill query per payment row. A bill is expected to exist for every bill
            // number, because its risk fields are read without a check.
            LambdaQueryWrapper<PaymentBill> querydefaultDataWrapper = Wrappers.lambdaQuery(PaymentBill.class).eq(PaymentBill::getBillNo, e.getBillNo());
            PaymentBill paymentBill = paymentBillMapper.selectOne(querydefaultDataWrapper);
            convert.setRiskLevel(paymentBill.getRiskLevel());
            convert.setRiskType(paymentBill.getRiskType());
            // Only failed payments that carry a gateway message get a user-facing message. For all
            // other rows the user message stays unset.
            if (e.getStatus().intValue()==PaymentStatus.FAILED.getCode()){

                if (org.apache.commons.lang3.StringUtils.isNotEmpty(e.getGatewayFailMessage())){

                    LambdaQueryWrapper<PaymentFailedData> queryDataWrapper =null;
                    // For Stripe, only the text before the first ';' is used for the LIKE match
                    // against known gateway errors. Other platforms match on the whole message.
                    if ("STRIPE_API".equalsIgnoreCase(e.getPlatform())){
                        if (StrUtil.isNotEmpty(e.getGatewayFailMessage())){
                            String[] msgArr = e.getGatewayFailMessage().split(";");
                            if (msgArr.length>0){
                                queryDataWrapper = Wrappers.lambdaQuery(PaymentFailedData.class).like(PaymentFailedData::getGatewayErrorMessage, msgArr[0])
                                        .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                            }
                        }
                    }else {
                        queryDataWrapper = Wrappers.lambdaQuery(PaymentFailedData.class).like(PaymentFailedData::getGatewayErrorMessage, e.getGatewayFailMessage())
                                .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                    }

                    List<PaymentFailedData> paymentFailedData = paymentFailedDataMapper.selectList(queryDataWrapper);

                    // When several known errors match, the first row returned decides the message
                    // type. When none match, the message is "default".
                    if ( CollectionUtil.isNotEmpty(paymentFailedData)){

                        convert.setUserMessage(paymentFailedData.get(0).getMessageType());
                    }else {
                        convert.setUserMessage("default");
                    }
                }


            }
            return convert;
        }).collect(Collectors.toList());
        order.setPaymentDetailInfoList(records);
        VoucherInfo voucherInfo = new VoucherInfo();
        // These are vouchers applied to this order. Vouchers issued from this order are read
        // separately below.
        List<VoucherBizOrder> voucherBizOrders = voucherBizOrderRecordService.lambdaQuery().eq(VoucherBizOrder::getBizOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(voucherBizOrders)) {
            Set<String> voucherCodes = voucherBizOrders.stream().map(VoucherBizOrder::getVoucherCode).collect(Collectors.toSet());
            List<Voucher> vouchers = voucherRecordService.lambdaQuery().in(Voucher::getVoucherCode, voucherCodes).list();
            // When voucher codes repeat, the later voucher replaces the earlier one in the map.
            Map<String, Voucher> voucherMap = vouchers.stream().collect(Collectors.toMap(Voucher::getVoucherCode, voucher -> voucher, (existing, replacement) -> replacement));
            List<VoucherUsageInfo> voucherUsageInfos = voucherBizOrders.stream().map(voucherBizOrder -> {
                VoucherUsageInfo voucherUsageInfo = new VoucherUsageInfo();
                voucherUsageInfo.setVoucherType(voucherBizOrder.getVoucherType());
                voucherUsageInfo.setVoucherCode(voucherBizOrder.getVoucherCode());
                String voucherAmtStr = "";
                // If the voucher row is not found, the amount text stays empty while the usage
                // figures are still filled.
                Voucher voucher = voucherMap.get(voucherBizOrder.getVoucherCode());
                if(ObjectUtil.isNotNull(voucher)){
                    VoucherPolicyInfo voucherPolicyInfo = voucher.getVoucherPolicy();
                    VoucherAmt voucherAmt = voucherPolicyInfo.getVoucherAmt();
                    // A value of 0 shows a percentage, such as "15% off". A value of 1 shows an
                    // amount with its currency, such as "20 EUR". Any other value leaves the text
                    // empty.
                    if (0==voucherAmt.getPercentageOrConstant()){
                        voucherAmtStr = voucherAmt.getPercentage() + "% off";
                    }else if (1==voucherAmt.getPercentageOrConstant()){
                        voucherAmtStr = voucherAmt.getAmount() + " " + voucherAmt.getCurrency();
                    }
                }
                voucherUsageInfo.setVoucherAmt(voucherAmtStr);
                voucherUsageInfo.setVoucherAmountInOrderCurrency(voucherBizOrder.getDiscountOrderPrice());
                voucherUsageInfo.setOrderPriceBeforeApplyingVoucher(voucherBizOrder.getOriginOrderPrice());
                voucherUsageInfo.setOrderPriceAfterApplyingVoucher(voucherBizOrder.getOrderPrice());
                // The use status must be non-null, because toString is called on it directly.
                voucherUsageInfo.setUseStatus(voucherBizOrder.getUseStatus().toString());
                return voucherUsageInfo;
            }).collect(Collectors.toList());
            voucherInfo.setVoucherUsageInfos(voucherUsageInfos);
        }
        // These are vouchers generated by this order. The field for the order they were used on
        // stays null until one is applied.
        List<Voucher> voucherFromList = voucherRecordService.lambdaQuery().eq(Voucher::getFromBizOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(voucherFromList)){
            List<VoucherCreationInfo> voucherCreationInfos = voucherFromList.stream().map(voucherFrom -> {
                VoucherCreationInfo voucherCreationInfo = new VoucherCreationInfo();
                voucherCreationInfo.setVoucherType(voucherFrom.getVoucherType());
                voucherCreationInfo.setVoucherCode(voucherFrom.getVoucherCode());
                VoucherPolicyInfo voucherPolicyInfo = voucherFrom.getVoucherPolicy();
                VoucherAmt voucherAmt = voucherPolicyInfo.getVoucherAmt();
                String voucherAmtStr = "";
                if (0==voucherAmt.getPercentageOrConstant()){
                    voucherAmtStr = voucherAmt.getPercentage() + "% off";
                }else if (1==voucherAmt.getPercentageOrConstant()){
                    voucherAmtStr = voucherAmt.getAmount() + " " +voucherAmt.getCurrency();
                }
                voucherCreationInfo.setVoucherAmt(voucherAmtStr);
                voucherCreationInfo.setVoucherCreatedTime(voucherFrom.getCreateTime().format(fmt));
                // The expiry is optional and is shown as null when the voucher has no end time.
                voucherCreationInfo.setVoucherExpiryTime(Optional.ofNullable(voucherFrom.getVoucherAvailableEnd()).map(item -> item.format(fmt)).orElse(null));
                voucherCreationInfo.setVoucherStatus(voucherFrom.getUseStatus().toString());
                voucherCreationInfo.setUsedOnUserOrder(voucherFrom.getApplyBizOrderNo());
                return voucherCreationInfo;
            }).collect(Collectors.toList());
            voucherInfo.setVoucherCreationInfos(voucherCreationInfos);
        }
        order.setVoucherInfo(voucherInfo);

        // ============================================ 航班产品信息 =============================================

        UserInfo userInfo = new UserInfo();
        userInfo.setType(1);
        // 行程信息
        JourneyInfo originalJourneyInfo = new JourneyInfo();
        JourneyInfo requestJourneyInfo = new JourneyInfo();
        JourneyInfo productJourneyInfo = new JourneyInfo();
        List<OrderFlight> orderFlights = getFlightList(bizNo);
        List<FlightInfo> flightInfos = new ArrayList<>();
        List<OrderSegment> orderSegmentList = new ArrayList<>();
        Map<String, OrderFlight> flightMap = new HashMap<>();
        for (OrderFlight flight : orderFlights) {
            // Segments from every flight are gathered in flight order into a single list. That
            // list later feeds the per-passenger flight products.
            List<OrderSegment> segmentList = getOrderSegments(flight.getFlightId());
            FlightInfo f = new FlightInfo();
            List<SegmentDetail> segments = segmentList.stream().map(item -> {
                SegmentDetail segment = new SegmentDetail();
                segment.setSegmentId(item.getSegmentId());
                segment.setDepAirport(item.getDepAirportCode());
                segment.setArrAirport(item.getArrAirportCode());
                segment.setMarket(item.getFlightNo());
                segment.setOperating(item.getOperatingFlightNo());
                // Missing departure or arrival times are passed through as null rather than
                // formatted.
                segment.setArrTime(item.getArrDateTime() != null ? item.getArrDateTime().format(MinFmt) : null);
                segment.setDepTime(item.getDepDateTime() != null ? item.getDepDateTime().format(MinFmt) : null);
                segment.setDepTimeDb(item.getDepTimeDb()).setArrTimeDb(item.getArrTimeDb());
                segment.setCabin(item.getCabin());
                segment.setCabinClass(item.getCabinClass());
                segment.setDepTerminal(item.getDepTerminal());
                segment.setArrTerminal(item.getArrTerminal());
                segment.setDepCityCode(item.getDepCityCode());
                segment.setArrCityCode(item.getArrCityCode());
                orderSegmentList.add(item);
                return segment;
            }).collect(Collectors.toList());
            f.setFlightId(flight.getFlightId());
            f.setSegmentInfos(segments);
            f.setTripType(flight.getTripType());
            flightInfos.add(f);
            flightMap.put(flight.getFlightId(), flight);
        }

        // Lookup by segment id for the baggage and seat products. If a segment id repeats, the
        // last segment seen wins.
        Map<String, SegmentDetail> segmentMap = new HashMap<>();
        for (FlightInfo f : flightInfos) {
            for (SegmentDetail segment : f.getSegmentInfos()) {
                segmentMap.put(segment.getSegmentId(), segment);
            }
        }

        // Only when there are exactly two flights are the stored trip types replaced by outbound
        // and return labels, in list order. Any other count keeps the stored values.
        if (!CollectionUtils.isEmpty(flightInfos) && flightInfos.size() == 2) {
            flightInfos.get(0).setTripType("Outbound flight");
            flightInfos.get(1).setTripType("Return flight");
        }

        originalJourneyInfo.setFlightInfos(flightInfos);

        List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();

        originalJourneyInfo.setBaggageCheckThroughs(baggageCheckThroughs);

        userInfo.setOriginalJourneyInfo(originalJourneyInfo);

        // 旅客信息
        Map<String, String> passengerMap = new HashMap<>();
        List<PassengerInfo> passengerInfos = passengers
                .stream()
                .map(
                        item -> {
                            PassengerInfo passengerInfo = new PassengerInfo();
                            passengerInfo.setPassengerId(item.getPassengerId());
                            passengerInfo.setFirstName(item.getFirstName());
                            passengerInfo.setLastName(item.getLastName());
                            passengerInfo.setPassengerType(item.getPassengerType());
                            passengerInfo.setPassengerGender(item.getPassengerGender());
                            passengerInfo.setCardType(item.getCardType());
                            passengerInfo.setCardNo(item.getCardNo());
                            passengerInfo.setCardExpired(item.getCardExpired());
                            // Passenger status is always cleared in this view.
                            passengerInfo.setPassengerStatus(null);
                            // The display name is "LAST/FIRST", for example "SMITH/JOHN", keyed by
                            // passenger id for the add-on products.
                            passengerMap.put(item.getPassengerId(), item.getLastName() + "/" + item.getFirstName());
                            return passengerInfo;
                        })
                .collect(Collectors.toList());
        userInfo.setPassengerInfos(passengerInfos);
        // 联系人信息
        ContactInfo contactInfo = new ContactInfo();
        // A contact row is expected for every booking, since its fields are read without a null
        // check.
        OrderContact orderContact = getContactByBizNo(bizNo);
        contactInfo.setContactId(orderContact.getContactId());
        contactInfo.setName(orderContact.getName());
        contactInfo.setEmail(orderContact.getEmail());
        contactInfo.setMobile(orderContact.getMobile());
        contactInfo.setAreaCode(orderContact.getAreaCode());
        userInfo.setContactInfo(contactInfo);

        // 机票产品维度的售后产品信息信息
        List<OrderRefundProduct> flightRefundProducts = new ArrayList<>();
        // 行李产品维度的售后产品信息信息
        List<OrderRefundProduct> baggageRefundProducts = new ArrayList<>();
        // 选座产品维度的售后产品信息信息
        List<OrderRefundProduct>  checkinSeatRefundProducts = new ArrayList<>();
        // 保险产品维度的售后产品信息信息
        List<OrderRefundProduct> insuranceRefundProducts = new ArrayList<>();
        // Refund products from every refund on this order are grouped by refund order type. Type 1
        // is flight, 2 is baggage, 3 is seat and 4 is insurance, as the list comments above note.
        List<OrderRefund> orderRefundList = orderRefundService.lambdaQuery().eq(OrderRefund::getOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(orderRefundList)){
            List<String> refundOrderNos = orderRefundList.stream().map(OrderRefund::getRefundOrderNo).collect(Collectors.toList());
            List<OrderRefundProduct> orderRefundProductList = orderRefundProductService.lambdaQuery().in(OrderRefundProduct::getRefundOrderNo,refundOrderNos).list();
            Map<Integer,List<OrderRefundProduct>> orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(OrderRefundProduct::getRefundOrderType));
            // A type with no refund products yields null from the grouping, which replaces the
            // empty list set above.
            flightRefundProducts = orderRefundProductMap.get(1);
            baggageRefundProducts = orderRefundProductMap.get(2);
            checkinSeatRefundProducts = orderRefundProductMap.get(3);
            insuranceRefundProducts = orderRefundProductMap.get(4);
        }

        // 产品信息
        List<Product> products = new ArrayList<>();
        Product flight = new Product();
        flight.setType("Flight");
        // The order status text is resolved again here from the general order code, so it matches
        // the status shown at the top of the view.
        List<ProductInfo> flights = groupFlightByPassenger(orderNo,OrderStatusEnum.fromGeneralOrderCode(orderGeneral.getOrderStatus()).getGeneralOrderMsg(), passengers, orderSegmentList,flightRefundProducts);
        flight.setProductInfos(flights);
        products.add(flight);

        // The product list order is always flight, baggage, check-in seat, insurance, and each is
        // added even when it has no items.
        Product baggage = new Product();
        baggage.setType("Baggage");
        List<ProductInfo> baggages = groupBaggageByPassenger(orderNo,passengerMap,flightMap,segmentMap,baggageRefundProducts);
        baggage.setProductInfos(baggages);
        products.add(baggage);

        Product checkinseat = new Product();
        checkinseat.setType("CheckinSeat");
        List<ProductInfo> checkinSeats = groupCheckinSeatByPassenger(orderNo,passengerMap,segmentMap,checkinSeatRefundProducts);
        checkinseat.setProductInfos(checkinSeats);
        products.add(checkinseat);

        Product insurance = new Product();
        insurance.setType("Insurance");
        List<ProductInfo> insurances = groupInsuranceByPassenger(orderNo,passengerMap,insuranceRefundProducts);
        insurance.setProductInfos(insurances);
        products.add(insurance);

        userInfo.setProducts(products);
        order.setUserInfo(userInfo);
        // 订单记录
        OrderRecordView orderRecord = new OrderRecordView();

        // 退款记录
        List<OrderRecord> orderRefundRecords = orderRecordService.lambdaQuery()
                .eq(OrderRecord::getOrderNo, orderNo)
                .eq(OrderRecord::getAfterSaleType, AfterSaleEnum.REFUND.getCode())
                .list();
        // Stored records are copied into the response type through a JSON round trip, so matching
        // field names decide what gets carried over.
        orderRecord.setOrderRefunds(
                JSON.parseArray(JSON.toJSONString(orderRefundRecords),
                        com.pribedor.airytrip.order.resp.OrderRecord.class));

        // 订单创建记录
        List<OrderRecord> creationRecords =
                orderRecordService
                        .lambdaQuery()
                        .eq(OrderRecord::getOrderNo, orderNo)
                        .eq(OrderRecord::getAfterSaleType, AfterSaleEnum.CREATION.getCode())
                        .orderByDesc(OrderRecord::getRecordTime)
                        .list();
        List<com.pribedor.airytrip.order.resp.OrderRecord> orderRecords = JSON.parseArray(
                JSON.toJSONString(creationRecords),
                com.pribedor.airytrip.order.resp.OrderRecord.class
        );
        // The remark comes from the "Remark" key of the first entry in record details. Every
        // creation record must have at least one detail object.
        orderRecords.forEach(orderRecordView -> {
            JSONObject o1 = (JSONObject) orderRecordView.getRecordDetails().get(0);
            orderRecordView.setRemark(o1.getString("Remark"));
        });
        orderRecord.setOrderCreations(orderRecords);
        order.setOrderRecord(orderRecord);
        //查询订单操作备注
        List<OrderRemark> orderRemarks=    orderRemarkMapper
                .selectList(new LambdaQueryWrapper<OrderRemark>()
                .eq(OrderRemark::getOrderNo, orderNo)
                .eq(OrderRemark::getRemarkEventType, 1)
                .eq(OrderRemark::getOrderLogType, 1));
        // The remark list is set only when matching remarks exist. Otherwise the field stays
        // unset.
        if (CollectionUtil.isNotEmpty(orderRemarks)){
            List<OrderRemarkResp> orderRemarkRespList=new ArrayList<>();
            for (OrderRemark orderRemark:orderRemarks){
                OrderRemarkResp orderRemarkResp=new OrderRemarkResp();
                orderRemarkResp.setOrderNo(orderRemark.getOrderNo());
                orderRemarkResp.setRemark(orderRemark.getRemarkContent());
                orderRemarkResp.setEventTime(orderRemark.getEventTime());
                orderRemarkResp.setOperateUser(orderRemark.getOperateUser());
                orderRemarkResp.setCreateTime(orderRemark.getCreateTime());
                orderRemarkResp.setUpdateTime(orderRemark.getUpdateTime());
                orderRemarkResp.setCreateUser(orderRemark.getCreateUser());
                orderRemarkResp.setUpdateUser(orderRemark.getUpdateUser());
                orderRemarkRespList.add(orderRemarkResp);
            }
            order.setOrderRemarkResp(orderRemarkRespList);
        }
        //查询订单邮件发送记录
        List<OrderEmailHistory> orderEmailHistories= orderEmailHistoryMapper
                .selectList(new LambdaQueryWrapper<OrderEmailHistory>()
                        .eq(OrderEmailHistory::getOrderNo, orderNo)
                        .eq(OrderEmailHistory::getOrderType, 1));
        if (CollectionUtil.isNotEmpty(orderEmailHistories)){
            List<EmailHistoryView> emailHistoryViewList=new ArrayList<>();
            for (OrderEmailHistory orderEmailHistory:orderEmailHistories){
                EmailHistoryView emailHistoryView=new EmailHistoryView();
                emailHistoryView.setOperatorBy(orderEmailHistory.getCreateUser());
                emailHistoryView.setCreateTime(orderEmailHistory.getCreateTime());
                emailHistoryView.setEmailName(orderEmailHistory.getEmailTitle());
                // A send status of 1 counts as success. Any other value, including other codes, is
                // shown as failed.
                emailHistoryView.setEmailStatus(orderEmailHistory.getSendStatus()==1?"Send Successfully":"Send Failed");
                emailHistoryView.setOrderStatus(orderEmailHistory.getOrderStatus());
                emailHistoryViewList.add(emailHistoryView);
            }
            // The query has no ordering, so the email history is sorted here, newest first, by
            // creation time.
            emailHistoryViewList.sort(Comparator.comparing(EmailHistoryView::getCreateTime)
                    .reversed());
            order.setEmailHistoryViewList(emailHistoryViewList);
        }
        return order;
    }

}
