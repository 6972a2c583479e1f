/*
 * Operators quote a refund with getRefundFeeDetails, then confirmRefund writes a product row and a
 * matching supplier ticket row for each refunded product and passenger, and last the refund header
 * with summed amounts and JSON columns that refundList filters on. Products and tickets start as
 * created; submitToSupplierRefund and editSupplierRefundStatus move a ticket and its product
 * together, then set the header to the lowest refund-order code among its tickets. Amount edits
 * change products or tickets, and product edits also recompute the header total. The products
 * helper skips rows of soft-deleted refunds, so deleting a refund frees its products for a new
 * one.
 */
package com.pribedor.airytrip.service.impl.refund;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.util.UUIDGenerator;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.dao.refund.OrderRefundMapper;
import com.pribedor.airytrip.dao.refund.OrderRefundProductMapper;
import com.pribedor.airytrip.dao.refund.OrderRefundTicketMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.refund.RefundCheckRQ;
import com.pribedor.airytrip.data.order.refund.RefundModifyAmount;
import com.pribedor.airytrip.data.order.refund.RefundOperateRemarkInfo;
import com.pribedor.airytrip.data.order.refund.RefundOrderConfirmRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderDetailsRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearchResponse;
import com.pribedor.airytrip.data.order.refund.RefundSupplierInfoReq;
import com.pribedor.airytrip.data.order.refund.RefundTimeModifyRQ;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.data.refund.OrderRefundCheckDto;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;
import com.pribedor.airytrip.enums.RefundOrderStatusEnum;
import com.pribedor.airytrip.enums.RefundSourceEnum;
import com.pribedor.airytrip.enums.RefundTypeEnum;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.refund.req.EditRefundStatus;
import com.pribedor.airytrip.refund.resp.AvailableRefundJourney;
import com.pribedor.airytrip.refund.resp.RefundDetails;
import com.pribedor.airytrip.refund.resp.RefundInfo;
import com.pribedor.airytrip.refund.resp.RefundProductDetails;
import com.pribedor.airytrip.refund.resp.RefundProductInfo;
import com.pribedor.airytrip.refund.resp.RefundProductInfoDetail;
import com.pribedor.airytrip.refund.resp.RefundProductRefDetails;
import com.pribedor.airytrip.refund.resp.RefundSupplierRefDetails;
import com.pribedor.airytrip.refund.resp.SegmentsDetail;
import com.pribedor.airytrip.service.impl.OrderServiceImpl;
import com.pribedor.airytrip.service.impl.ancillary.AncillaryUtilMarshaller;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.service.refund.RefundService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.refund.feeNew.FlightRefundUserInfo;
import com.pribedor.airytrip.vo.refund.feeNew.OrderProductInfo;
import com.pribedor.airytrip.vo.refund.feeNew.RefundConfirmDetailNew;
import com.pribedor.airytrip.vo.refund.feeNew.RefundFeeDetailsNew;
import com.pribedor.airytrip.vo.refund.feeNew.RefundFeeDetailsVONew;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Refund workflow over order_refund (one per refund), order_refund_product (one per refunded
 * product and passenger) and order_refund_ticket (the supplier side of each product, joined by
 * refundBizId).
 */
@Service
public class RefundServiceImpl implements RefundService {

    /**
     * Used both to print times and to parse deadline input in modifyTime, so clients must send
     * exactly this pattern: date, a space, then 24-hour time with seconds.
     */
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Indexed by the refund order type that confirmRefund assigns: 1 gives FT, 2 gives BG, 3 gives
     * CK. Slot 0 is never read because the type loop starts at 1.
     */
    private static final String[] PREFIX = {"", "FT", "BG", "CK"};

    @Autowired
    private OrderRefundMapper orderRefundMapper;
    @Autowired
    private OrderRefundProductMapper orderRefundProductMapper;
    @Autowired
    private OrderRefundTicketMapper orderRefundTicketMapper;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;
    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;
    @Autowired
    private OrderRemarkMapper orderRemarkMapper;
    /**
     * Source of the currency rates that rate() multiplies amounts by.
     */
    @Autowired
    private ExchangeRateClient exchangeRateClient;
    /**
     * Supplies the fare penalty rules shown in getRefundFeeDetails.
     */
    @Autowired
    private OrderServiceImpl orderService;
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;

    @Override
    public RefundConfirmDetailNew getRefundFeeDetails(RefundOrderDetailsRQ rq) {
        // Rejects unknown orders first. The order currency becomes each passenger's search
        // currency and the order's pay currency becomes the pay currency.
        OrderGeneral general = general(rq.getOrderNo());
        // selectOne expects at most one air product row per order. With none, offer type stays
        // empty and the order number is used as the product order number.
        OrderBizAir bizAir = orderBizAirMapper.selectOne(Wrappers.<OrderBizAir>lambdaQuery().eq(OrderBizAir::getOrderNo, rq.getOrderNo()));
        // A null passenger id list means every passenger and an empty list selects none; this
        // filtered list also drives passengerDetails below.
        List<OrderPassenger> passengers = passengers(rq.getOrderNo()).stream()
                .filter(p -> rq.getPassengerIds() == null || rq.getPassengerIds().contains(p.getPassengerId())).collect(Collectors.toList());
        List<OrderSegment> segments = orderSegmentMapper.selectList(Wrappers.<OrderSegment>lambdaQuery().eq(OrderSegment::getOrderNo, rq.getOrderNo()));
        // Suppliers are keyed by supplier number and prices by passenger id; duplicate keys keep
        // the first row read.
        Map<String, OrderBizAirSupplier> suppliers = orderBizAirSupplierMapper.selectList(Wrappers.<OrderBizAirSupplier>lambdaQuery()
                .eq(OrderBizAirSupplier::getOrderNo, rq.getOrderNo())).stream().collect(Collectors.toMap(OrderBizAirSupplier::getBizSupplierNo, Function.identity(), (a, b) -> a));
        Map<String, OrderTicketPrice> prices = orderTicketPriceMapper.selectList(Wrappers.<OrderTicketPrice>lambdaQuery()
                .eq(OrderTicketPrice::getOrderNo, rq.getOrderNo())).stream().collect(Collectors.toMap(OrderTicketPrice::getPassengerId, Function.identity(), (a, b) -> a));
        List<OrderProductInfo> infos = new ArrayList<>();
        for (OrderPassenger p : passengers) {
            OrderTicketPrice price = prices.get(p.getPassengerId());
            // A passenger without a ticket price row gets no fee line but still appears in
            // passengerDetails.
            if (price == null) {
                continue;
            }
            // Every passenger gets the supplier of the order's first segment.
            OrderBizAirSupplier supplier = segments.isEmpty() ? null : suppliers.get(segments.get(0).getBizSupplierNo());
            FlightRefundUserInfo user = new FlightRefundUserInfo();
            user.setOrderNo(rq.getOrderNo());
            // The default quote refunds the whole ticket: price plus tax in the order currency
            // with zero penalty, e.g. 100 + 20 = 120 before conversion into the search currency.
            user.setTicketAmount(price.getOrderPrice().add(price.getOrderTax()));
            user.setTicketCurrency(price.getOrderCurrency());
            user.setRefundPenalty(BigDecimal.ZERO);
            user.setRefundPenaltyCurrency(price.getOrderCurrency());
            user.setRefundedSearchCurrency(general.getOrderCurrency());
            user.setRefundedPayCurrency(general.getPayCurrency());
            // Segment numbers and names join all of the order's segments with commas, e.g. two
            // segments give PEK-SHA,SHA-PEK. Sequence is always 1.
            infos.add(new OrderProductInfo().setPassengerName(p.getLastName() + "/" + p.getFirstName()).setPassengerId(p.getPassengerId())
                    .setProductOrderNo(bizAir == null ? rq.getOrderNo() : bizAir.getBizNo()).setFlightRefundUser(calculateRefundUserFlightPrice(user))
                    .setSupplier(supplier == null ? null : supplier.getSupplier()).setSupplierOrderNo(supplier == null ? null : supplier.getSupplierOrderNo())
                    .setSegmentNo(segments.stream().map(OrderSegment::getSegmentId).collect(Collectors.joining(",")))
                    .setSegmentName(segments.stream().map(s -> s.getDepAirportCode() + "-" + s.getArrAirportCode()).collect(Collectors.joining(","))).setSequence(1));
        }
        RefundFeeDetailsNew flight = new RefundFeeDetailsNew();
        flight.setOrderStatus(String.valueOf(general.getOrderStatus()));
        flight.setOfferType(bizAir == null ? null : bizAir.getOfferType());
        flight.setOrderProductInfoList(infos);
        RefundFeeDetailsVONew fee = new RefundFeeDetailsVONew();
        fee.setFlightFeeDetail(flight);
        RefundConfirmDetailNew detail = new RefundConfirmDetailNew();
        detail.setOrderNo(rq.getOrderNo());
        detail.setPassengerDetails(passengers.stream().map(p -> {
            PassengerDetails d = new PassengerDetails();
            d.setPassengerId(p.getPassengerId());
            d.setPassengerName(p.getLastName() + "/" + p.getFirstName());
            d.setType(p.getPassengerType());
            d.setGender(p.getPassengerGender());
            d.setDateOfBirth(p.getBirthday() == null ? null : p.getBirthday().toString());
            d.setNationality(p.getCountryCode());
            d.setCertificateType(p.getCardType());
            d.setIdNumber(p.getCardNo());
            d.setExpireDate(p.getCardExpired());
            return d;
        }).collect(Collectors.toList()));
        // Fare rules need both an air product and at least one segment; they are grouped under the
        // passenger type converted to a string.
        if (bizAir != null && !segments.isEmpty()) {
            detail.setFaraRules(orderService.getPenaltyWithSegmentsOther(bizAir, segments, "ProductOrder").stream()
                    .collect(Collectors.groupingBy(r -> String.valueOf(r.getPassengerType()))));
        }
        detail.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(rq.getOrderNo()));
        detail.setFeeDetails(fee);
        return detail;
    }

    @Override
    public Page<RefundOrderSearchResponse> refundList(RefundOrderSearch s) {
        // Page number and size default to 1 and 10, and soft-deleted refunds never appear. Each
        // optional filter is added only when its input is non-blank or non-empty.
        Page<OrderRefund> page = orderRefundMapper.selectPage(new Page<>(s.getPageNum() == null ? 1 : s.getPageNum(), s.getPageSize() == null ? 10 : s.getPageSize()),
                Wrappers.<OrderRefund>lambdaQuery().eq(OrderRefund::getIsDelete, 0)
                        .eq(StringUtils.isNotBlank(s.getRefundType()), OrderRefund::getRefundType, s.getRefundType())
                        .eq(StringUtils.isNotBlank(s.getRefundOrderNo()), OrderRefund::getRefundOrderNo, s.getRefundOrderNo())
                        .eq(StringUtils.isNotBlank(s.getOrderNo()), OrderRefund::getOrderNo, s.getOrderNo())
                        .apply(StringUtils.isNotBlank(s.getDepCode()), "( json_contains(journey,json_object('depCityCode',{0})) OR json_contains(journey,json_object('depAirportCode',{0})) )", s.getDepCode())
                        .apply(StringUtils.isNotBlank(s.getArrCode()), "( json_contains(journey,json_object('arrCityCode',{0})) OR json_contains(journey,json_object('arrAirportCode',{0})) )", s.getArrCode())
                        .and(s.getProduct() != null && !s.getProduct().isEmpty(), w -> s.getProduct().forEach(p -> w.apply("json_contains(product,json_array({0}))", p)))
                        .and(s.getSupplier() != null && !s.getSupplier().isEmpty(), w -> s.getSupplier().forEach(p -> w.apply("json_contains(supplier,json_array({0}))", p)))
                        .apply(StringUtils.isNotEmpty(s.getProductOrderNo()), "json_contains(product_no,json_array({0}))", s.getProductOrderNo())
                        .gt(StringUtils.isNotBlank(s.getCreatStartTime()), OrderRefund::getCreateTime, s.getCreatStartTime())
                        .le(StringUtils.isNotBlank(s.getCreatEndTime()), OrderRefund::getCreateTime, s.getCreatEndTime())
                        .orderByDesc(OrderRefund::getCreateTime));
        // Page metadata is copied from the header query, so the totals count refunds.
        Page<RefundOrderSearchResponse> result = new Page<>(page.getCurrent(), page.getSize(), page.getTotal());
        result.setRecords(page.getRecords().stream().map(r -> {
            RefundOrderSearchResponse resp = new RefundOrderSearchResponse();
            resp.setRefundOrderNo(r.getRefundOrderNo());
            resp.setOrderNo(r.getOrderNo());
            resp.setRefundType(r.getRefundType());
            resp.setRefundSource(r.getRefundSource());
            resp.setJourney(JSON.parseArray(r.getJourney()));
            resp.setProduct(JSON.parseArray(r.getProduct()));
            resp.setSupplier(JSON.parseArray(r.getSupplier()));
            resp.setOrderStatus(RefundOrderStatusEnum.fromRefundOrderCode(r.getOrderStatus()).getRefundOrderMsg());
            // toPlainString avoids exponent notation, e.g. 1E+2 prints as 100.
            resp.setRefundUser(r.getRefundUser() == null ? null : r.getRefundUser().toPlainString());
            resp.setRefundUserCurrency(r.getRefundUserCurrency());
            resp.setCreateTime(r.getCreateTime().format(FMT));
            resp.setOperator(r.getCreateUser());
            return resp;
        }).collect(Collectors.toList()));
        return result;
    }

    @Override
    public List<AvailableRefundJourney> getJourneyByOrderNo(String orderNo) {
        // Any flight refund product in a non-deleted refund blocks its passenger, whatever the
        // product's status; matching uses the passenger id alone.
        Set<String> refunding = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getOrderNo, orderNo)
                .eq(OrderRefundProduct::getRefundOrderType, RefundTypeEnum.FLIGHT.getValue())).stream().map(OrderRefundProduct::getPassengerId).collect(Collectors.toSet());
        // LinkedHashMap keeps the groups in the order passengers are read, with one group per
        // passenger bizNo.
        Map<String, List<PassengerVOInfo>> byBiz = new LinkedHashMap<>();
        for (OrderPassenger p : passengers(orderNo)) {
            if (!refunding.contains(p.getPassengerId())) {
                byBiz.computeIfAbsent(p.getBizNo(), k -> new ArrayList<>()).add(new PassengerVOInfo(p.getPassengerId(), p.getLastName() + "/" + p.getFirstName(), p.getPassengerType()));
            }
        }
        return byBiz.entrySet().stream().map(e -> new AvailableRefundJourney().setOrderBizNo(e.getKey()).setPassengerVOInfos(e.getValue())).collect(Collectors.toList());
    }

    @Override
    public RefundDetails getRefundDetails(String refundNo) {
        // Unknown or deleted refund numbers throw here.
        OrderRefund r = refund(refundNo);
        List<OrderRefundProduct> products = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getRefundOrderNo, refundNo));
        Map<String, String> names = names(r.getOrderNo());
        // Products are grouped by refund type in first-seen order. Each detail carries the whole
        // product row as JSON and the passenger's name as last name, slash, first name.
        List<RefundProductInfo> infos = products.stream().collect(Collectors.groupingBy(OrderRefundProduct::getRefundOrderType, LinkedHashMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> new RefundProductInfo().setProductType(RefundTypeEnum.fromValue(e.getKey()).getMsg())
                        .setRefundProductInfoDetails(e.getValue().stream().map(p -> new RefundProductInfoDetail().setProductOrder(p.getRefundBizNo())
                                .setPassengerName(names.get(p.getPassengerId())).setProductDetails((JSONObject) JSON.toJSON(p)).setRefundType(r.getRefundType())
                                .setJourney(p.getSegmentName()).setStatus(String.valueOf(p.getOrderStatus()))
                                .setStatusDesc(RefundOrderStatusEnum.fromRefundProductOrderCode(p.getOrderStatus()).getRefundProductOrderMsg())).collect(Collectors.toList())))
                .collect(Collectors.toList());
        // Supplier tickets are read without the deleted filter, but the refund itself was already
        // checked above.
        List<OrderRefundTicket> tickets = tickets(refundNo);
        // addOperationRemark stores remarks under the refund number, so they are looked up by it,
        // oldest first.
        List<RemarkInfoVO> remarks = orderRemarkMapper.selectList(Wrappers.<OrderRemark>lambdaQuery().eq(OrderRemark::getOrderNo, refundNo).orderByAsc(OrderRemark::getEventTime))
                .stream().map(m -> {
                    RemarkInfoVO v = new RemarkInfoVO();
                    v.setRemarkTime(m.getEventTime());
                    v.setNoteKeeper(m.getOperateUser());
                    v.setRemark(m.getRemarkContent());
                    return v;
                }).collect(Collectors.toList());
        // The supplier total sums the ticket amounts, skipping nulls, and uses the first ticket's
        // currency as its label. refundUser must be set, or toPlainString has nothing to call on.
        return new RefundDetails().setRefundOrderNo(refundNo).setUserOrder(r.getOrderNo()).setRefundSource(r.getRefundSource())
                .setCreateTime(format(r.getCreateTime())).setUserDeadline(format(r.getUserDeadline())).setSupplierDeadline(format(r.getSupplierDeadline()))
                .setOrderStatus(String.valueOf(r.getOrderStatus())).setOrderStatusDesc(RefundOrderStatusEnum.fromRefundOrderCode(r.getOrderStatus()).getRefundOrderMsg())
                .setRefundProductInfos(infos).setRefundUser(r.getRefundUser().toPlainString()).setRefundUserCurrency(r.getRefundUserCurrency())
                .setSupplierRefunded(sum(tickets.stream().map(OrderRefundTicket::getRefundAmount)).toPlainString())
                .setSupplierRefundedCurrency(tickets.isEmpty() ? null : tickets.get(0).getRefundAmountCurrency())
                .setRemark(r.getRemark()).setOperationalRemarks(remarks);
    }

    @Override
    @Transactional
    public String confirmRefund(RefundOrderConfirmRQ rq) {
        // Called only to reject unknown order numbers; the exception rolls back the transaction.
        general(rq.getOrderNo());
        RefundFeeDetailsVONew fee = rq.getFeeDetails();
        if (fee == null) {
            throw new IllegalArgumentException("feeDetails cannot be empty");
        }
        // A detail's position in this list becomes the product's refund order type and picks its
        // PREFIX: flight 1, baggage 2, check-in seat 3. Slot 0 is null and skipped.
        List<RefundFeeDetailsNew> byType = java.util.Arrays.asList(null, fee.getFlightFeeDetail(), fee.getBaggageFeeDetail(), fee.getCheckinSeatFeeDetail());
        Set<String> orderPassengers = passengers(rq.getOrderNo()).stream().map(OrderPassenger::getPassengerId).collect(Collectors.toSet());
        // Products already in any non-deleted refund of this order, keyed
        // productOrderNo-passengerId, whatever their status; these cannot be refunded again.
        Map<String, OrderRefundProduct> active = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getOrderNo, rq.getOrderNo()))
                .stream().collect(Collectors.toMap(p -> p.getProductOrderNo() + "-" + p.getPassengerId(), Function.identity(), (a, b) -> a));
        // The count includes deleted refunds, so numbers are not reused: with two earlier refunds
        // the new one is the order number plus RF03, and a tenth becomes RF010.
        long count = orderRefundMapper.selectCount(Wrappers.<OrderRefund>lambdaQuery().eq(OrderRefund::getOrderNo, rq.getOrderNo()));
        String refundNo = rq.getOrderNo() + "RF0" + (count + 1);
        LocalDateTime now = LocalDateTime.now();
        String user = SecurityUtils.getUserId();
        String currency = null;
        BigDecimal total = BigDecimal.ZERO;
        Set<String> types = new LinkedHashSet<>(), suppliers = new LinkedHashSet<>(), productNos = new LinkedHashSet<>();
        int n = 0;
        // Types run from 1 to 3; a missing detail or product list is skipped.
        for (int type = 1; type < byType.size(); type++) {
            if (byType.get(type) == null || byType.get(type).getOrderProductInfoList() == null) {
                continue;
            }
            for (OrderProductInfo info : byType.get(type).getOrderProductInfoList()) {
                // Throwing here also undoes the rows already inserted for earlier products,
                // because the method is transactional.
                if (!orderPassengers.contains(info.getPassengerId())) {
                    throw new IllegalArgumentException("passenger " + info.getPassengerId() + " is not in order " + rq.getOrderNo());
                }
                OrderRefundProduct old = active.get(info.getProductOrderNo() + "-" + info.getPassengerId());
                if (old != null) {
                    throw new IllegalArgumentException("product " + info.getProductOrderNo() + " of passenger " + info.getPassengerId() + " is already in refund " + old.getRefundOrderNo());
                }
                // Amounts are recomputed on the server from the submitted user info, overwriting
                // its refunded prices. Every product type therefore needs flightRefundUser.
                FlightRefundUserInfo u = calculateRefundUserFlightPrice(info.getFlightRefundUser());
                OrderRefundProduct p = new OrderRefundProduct();
                p.setRefundOrderNo(refundNo);
                // n counts across all types, so two flight products and then one baggage product
                // get FT01, FT02 and BG03 after the refund number.
                p.setRefundBizNo(refundNo + PREFIX[type] + "0" + (++n));
                // The random refundBizId is what links this product to its supplier ticket.
                p.setRefundBizId(UUIDGenerator.getUUID());
                p.setOrderNo(rq.getOrderNo());
                p.setProductOrderNo(info.getProductOrderNo());
                p.setRefundOrderType(type);
                p.setPassengerId(info.getPassengerId());
                p.setSegmentNo(info.getSegmentNo());
                p.setSegmentName(info.getSegmentName());
                p.setOrderStatus(RefundOrderStatusEnum.CREATED.getRefundProductOrderCode());
                p.setOfferType(byType.get(type).getOfferType());
                p.setRefundMethod("Cash");
                p.setTicketAmount(u.getTicketAmount());
                p.setTicketCurrency(u.getTicketCurrency());
                p.setRefundPenalty(u.getRefundPenalty());
                p.setRefundPenaltyCurrency(u.getRefundPenaltyCurrency());
                p.setServiceFee(u.getServiceFee());
                p.setServiceFeeCurrency(u.getServiceFeeCurrency());
                p.setRefundAmount(u.getRefundedSearchPrice());
                p.setRefundAmountCurrency(u.getRefundedSearchCurrency());
                p.setCreateTime(now);
                p.setUpdateTime(now);
                orderRefundProductMapper.insert(p);
                OrderRefundTicket t = new OrderRefundTicket();
                t.setRefundOrderNo(refundNo);
                t.setRefundBizId(p.getRefundBizId());
                // Shares n with its product, so product FT02 pairs with ticket SP02;
                // editSupplierRefundStatus looks tickets up by this number.
                t.setRefundTicketNo(refundNo + "SP0" + n);
                t.setSupplier(info.getSupplier());
                t.setSupplierOrderNo(info.getSupplierOrderNo());
                t.setOrderStatus(RefundOrderStatusEnum.CREATED.getRefundSupplierOrderCode());
                t.setRefundMethod("Cash");
                // Supplier refund is the ticket amount minus the penalty, in ticket currency and
                // floored at zero. No service fee is deducted, and the penalty is used as given
                // without conversion: 120 - 30 = 90, while a penalty of 150 gives 0.
                t.setRefundAmount(u.getTicketAmount().subtract(nz(u.getRefundPenalty())).max(BigDecimal.ZERO));
                t.setRefundAmountCurrency(u.getTicketCurrency());
                t.setCreateTime(now);
                t.setUpdateTime(now);
                orderRefundTicketMapper.insert(t);
                // The header total adds the search-currency refund amounts, and the header
                // currency is whatever the last product carried.
                total = total.add(p.getRefundAmount());
                currency = p.getRefundAmountCurrency();
                // Type display names, supplier codes and product order numbers go into
                // insertion-ordered sets, so each appears once in the JSON arrays that refundList
                // searches.
                types.add(RefundTypeEnum.fromValue(type).getMsg());
                if (info.getSupplier() != null) {
                    suppliers.add(info.getSupplier());
                }
                productNos.add(info.getProductOrderNo());
            }
        }
        // When n is 0, nothing has been inserted yet.
        if (n == 0) {
            throw new IllegalArgumentException("no product to refund");
        }
        JSONArray journey = new JSONArray();
        // One journey entry per order flight, holding the four code keys that refundList's
        // json_contains filters match.
        for (OrderFlight f : orderFlightMapper.selectList(Wrappers.<OrderFlight>lambdaQuery().eq(OrderFlight::getOrderNo, rq.getOrderNo()))) {
            journey.add(new JSONObject().fluentPut("depCityCode", f.getDepCityCode()).fluentPut("depAirportCode", f.getDepAirportCode())
                    .fluentPut("arrCityCode", f.getArrCityCode()).fluentPut("arrAirportCode", f.getArrAirportCode()));
        }
        OrderRefund r = new OrderRefund();
        r.setRefundOrderNo(refundNo);
        r.setOrderNo(rq.getOrderNo());
        OrderBizAir bizAir = orderBizAirMapper.selectOne(Wrappers.<OrderBizAir>lambdaQuery().eq(OrderBizAir::getOrderNo, rq.getOrderNo()));
        r.setBizNo(bizAir == null ? null : bizAir.getBizNo());
        r.setRefundType(rq.getRefundType());
        // Refunds created here are always operator-sourced and start at the created stage.
        r.setRefundSource(RefundSourceEnum.OPERATOR.getValue());
        r.setOrderStatus(RefundOrderStatusEnum.CREATED.getRefundOrderCode());
        r.setGateWayType(rq.getGateWayType());
        r.setRemark(rq.getRemark());
        r.setJourney(journey.toJSONString());
        r.setProduct(JSON.toJSONString(types));
        r.setSupplier(JSON.toJSONString(suppliers));
        r.setProductNo(JSON.toJSONString(productNos));
        r.setRefundUser(total);
        r.setRefundUserCurrency(currency);
        r.setIsDelete(0);
        r.setCreateTime(now);
        r.setUpdateTime(now);
        r.setCreateUser(user);
        r.setUpdateUser(user);
        // The header is inserted last, after all of its products and tickets, within the same
        // transaction.
        orderRefundMapper.insert(r);
        return refundNo;
    }

    @Override
    public RefundProductDetails getProductRefundDetails(String refundNo, Integer productType) {
        OrderRefund r = refund(refundNo);
        Map<String, String> names = names(r.getOrderNo());
        List<OrderRefundProduct> products = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getRefundOrderNo, refundNo)
                .eq(OrderRefundProduct::getRefundOrderType, productType));
        // toMap has no merge function, so two tickets sharing one refundBizId would throw;
        // confirmRefund creates exactly one ticket per product.
        Map<String, OrderRefundTicket> tickets = tickets(refundNo).stream().collect(Collectors.toMap(OrderRefundTicket::getRefundBizId, Function.identity()));
        // One entry per product, each with a single RefundInfo. The ticket id shown is the
        // product's refundBizId, which its ticket shares.
        List<RefundProductRefDetails> refs = products.stream().map(p -> new RefundProductRefDetails().setProductRefOrder(p.getRefundBizNo())
                .setCreateTime(format(p.getCreateTime())).setUpdateTime(format(p.getUpdateTime())).setOrderStatus(String.valueOf(p.getOrderStatus()))
                .setOrderStatusDesc(RefundOrderStatusEnum.fromRefundProductOrderCode(p.getOrderStatus()).getRefundProductOrderMsg()).setRefundType(r.getRefundType())
                .setRefundInfos(List.of(new RefundInfo().setPassengerName(names.get(p.getPassengerId())).setTicketAmount(p.getTicketAmount()).setTicketCurrency(p.getTicketCurrency())
                        .setUserRefundFee(p.getRefundPenalty()).setUserRefundFeeCurrency(p.getRefundPenaltyCurrency()).setUserRefundServiceFee(p.getServiceFee())
                        .setUserRefundServiceFeeCurrency(p.getServiceFeeCurrency()).setUserRefundAmountSearch(p.getRefundAmount())
                        .setUserRefundAmountSearchCurrency(p.getRefundAmountCurrency()).setSegment(p.getSegmentName()).setRefundProductId(p.getRefundBizId())
                        .setRefundTicketId(p.getRefundBizId()).setRefundMethod(p.getRefundMethod())))
                .setRefundUser(p.getRefundAmount().toPlainString()).setRefundUserCurrency(p.getRefundAmountCurrency()).setOfferType(p.getOfferType()))
                .collect(Collectors.toList());
        // In the supplier view, products without a ticket are dropped, and each ticket's product
        // is found again by refundBizId with a linear scan.
        List<RefundSupplierRefDetails> sups = products.stream().map(p -> tickets.get(p.getRefundBizId())).filter(Objects::nonNull).map(t -> {
            OrderRefundProduct p = products.stream().filter(x -> x.getRefundBizId().equals(t.getRefundBizId())).findFirst().get();
            SegmentsDetail seg = new SegmentsDetail();
            seg.setPassengerName(names.get(p.getPassengerId()));
            seg.setSegment(p.getSegmentName());
            seg.setSupplier(t.getSupplier());
            seg.setSupplierRefund(t.getRefundAmount().toPlainString());
            seg.setSupplierRefundCurrency(t.getRefundAmountCurrency());
            seg.setRefundMethod(t.getRefundMethod());
            seg.setRefundTicketId(t.getRefundBizId());
            RefundSupplierRefDetails d = new RefundSupplierRefDetails();
            d.setSupplierCode(t.getSupplier());
            d.setSupplierRefOrder(t.getRefundTicketNo());
            d.setCreateTime(format(t.getCreateTime()));
            d.setUpdateTime(format(t.getUpdateTime()));
            d.setOrderStatus(String.valueOf(t.getOrderStatus()));
            d.setOrderStatusDesc(RefundOrderStatusEnum.fromRefundSupplierOrderCode(t.getOrderStatus()).getRefundSupplierOrderMsg());
            d.setRefundType(r.getRefundType());
            d.setRefundInfos(List.of(seg));
            d.setSupplierRefunded(t.getRefundAmount().toPlainString());
            d.setSupplierRefundedCurrency(t.getRefundAmountCurrency());
            d.setPassengerIds(List.of(p.getPassengerId()));
            return d;
        }).collect(Collectors.toList());
        return new RefundProductDetails().setRefundProductRefDetails(refs).setRefundSupplierRefDetails(sups);
    }

    /**
     * Sets one supplier refund's status, gives its product the same stage, and moves the refund
     * order to the stage of its least advanced supplier refund.
     */
    @Override
    @Transactional
    public ResponseData editSupplierRefundStatus(EditRefundStatus e) {
        // Tickets are found by the number confirmRefund gave them: the refund number followed by
        // SP and the counter.
        OrderRefundTicket t = orderRefundTicketMapper.selectOne(Wrappers.<OrderRefundTicket>lambdaQuery().eq(OrderRefundTicket::getRefundTicketNo, e.getSupplierRefOrderNo()));
        if (t == null) {
            return ResponseData.error(10003, "supplier refund order not found: " + e.getSupplierRefOrderNo());
        }
        // The first enum constant, in declaration order, whose supplier code equals the requested
        // status supplies the product and header codes.
        RefundOrderStatusEnum status = java.util.Arrays.stream(RefundOrderStatusEnum.values())
                .filter(s -> s.getRefundSupplierOrderCode() == e.getOrderStatus()).findFirst().orElse(null);
        if (status == null) {
            return ResponseData.error(10003, "invalid orderStatus: " + e.getOrderStatus());
        }
        LocalDateTime now = LocalDateTime.now();
        // The ticket and its product change together. The error returns above come before any
        // write, so they leave nothing to roll back.
        orderRefundTicketMapper.update(null, Wrappers.<OrderRefundTicket>lambdaUpdate().set(OrderRefundTicket::getOrderStatus, status.getRefundSupplierOrderCode())
                .set(OrderRefundTicket::getUpdateTime, now).eq(OrderRefundTicket::getId, t.getId()));
        orderRefundProductMapper.update(null, Wrappers.<OrderRefundProduct>lambdaUpdate().set(OrderRefundProduct::getOrderStatus, status.getRefundProductOrderCode())
                .set(OrderRefundProduct::getUpdateTime, now).eq(OrderRefundProduct::getRefundBizId, t.getRefundBizId()));
        // Tickets are read again after the update, so this ticket's new status counts; tickets
        // mapping to header codes 2 and 4 set the header to 2. The fallback applies only when no
        // ticket is found.
        int least = tickets(t.getRefundOrderNo()).stream().map(x -> RefundOrderStatusEnum.fromRefundSupplierOrderCode(x.getOrderStatus()).getRefundOrderCode())
                .min(Comparator.naturalOrder()).orElse(status.getRefundOrderCode());
        updateRefund(t.getRefundOrderNo(), least);
        return ResponseData.success(least);
    }

    @Override
    public OrderProductCount orderProductCount(String refundNo) {
        // Counts only the products of a non-deleted refund, so a deleted refund reports all zeros;
        // types without products count 0.
        Map<Integer, Long> n = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getRefundOrderNo, refundNo)).stream()
                .collect(Collectors.groupingBy(OrderRefundProduct::getRefundOrderType, Collectors.counting()));
        Function<RefundTypeEnum, Integer> c = t -> n.getOrDefault(t.getValue(), 0L).intValue();
        return new OrderProductCount().setFlightCount(c.apply(RefundTypeEnum.FLIGHT)).setBaggageCount(c.apply(RefundTypeEnum.BAGGAGE))
                .setCheckinSeatCount(c.apply(RefundTypeEnum.CHECKIN)).setInsuranceCount(c.apply(RefundTypeEnum.INSURANCE));
    }

    @Override
    public ResponseData delRefund(String refundNo) {
        // refund() rejects unknown and already deleted refunds.
        OrderRefund r = refund(refundNo);
        // Only the created stage can be deleted. Flipping the flag leaves products and tickets in
        // place, but products() then ignores them, which frees those passengers for a new refund.
        if (r.getOrderStatus() != RefundOrderStatusEnum.CREATED.getRefundOrderCode()) {
            return ResponseData.error(10004, "only a refund in status Created can be deleted");
        }
        orderRefundMapper.update(null, Wrappers.<OrderRefund>lambdaUpdate().set(OrderRefund::getIsDelete, 1).set(OrderRefund::getUpdateTime, LocalDateTime.now())
                .set(OrderRefund::getUpdateUser, SecurityUtils.getUserId()).eq(OrderRefund::getRefundOrderNo, refundNo));
        return ResponseData.success();
    }

    @Override
    public ResponseData modifyTime(RefundTimeModifyRQ rq) {
        // Only checks that the refund exists and is not deleted.
        refund(rq.getRefundOrderNo());
        // Blank deadlines stay unchanged; non-blank ones must match FMT, or parse throws
        // DateTimeParseException.
        orderRefundMapper.update(null, Wrappers.<OrderRefund>lambdaUpdate()
                .set(StringUtils.isNotBlank(rq.getUserDeadline()), OrderRefund::getUserDeadline, parse(rq.getUserDeadline()))
                .set(StringUtils.isNotBlank(rq.getSupplierDeadline()), OrderRefund::getSupplierDeadline, parse(rq.getSupplierDeadline()))
                .set(OrderRefund::getUpdateTime, LocalDateTime.now()).eq(OrderRefund::getRefundOrderNo, rq.getRefundOrderNo()));
        return ResponseData.success();
    }

    /**
     * New user refund amounts; the refund order's total is summed again from its products.
     */
    @Override
    @Transactional
    public ResponseData modifyProductPrice(List<RefundModifyAmount> list) {
        // Collects the refund numbers touched, so each total is recomputed once below.
        Set<String> refunds = new LinkedHashSet<>();
        for (RefundModifyAmount m : list) {
            // The product is found by refundBizId without the deleted-refund filter.
            OrderRefundProduct p = orderRefundProductMapper.selectOne(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getRefundBizId, m.getRefundBizId()));
            // Zero is allowed and negatives are not. Marking rollback-only undoes the updates for
            // earlier list items, which a normal return would otherwise commit.
            if (p == null || m.getAmount() == null || m.getAmount().signum() < 0) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ResponseData.error(10005, "invalid refund product or amount: " + m.getRefundBizId());
            }
            // Currency changes only when a non-blank one is given.
            orderRefundProductMapper.update(null, Wrappers.<OrderRefundProduct>lambdaUpdate().set(OrderRefundProduct::getRefundAmount, m.getAmount())
                    .set(StringUtils.isNotBlank(m.getCurrency()), OrderRefundProduct::getRefundAmountCurrency, m.getCurrency())
                    .set(OrderRefundProduct::getUpdateTime, LocalDateTime.now()).eq(OrderRefundProduct::getId, p.getId()));
            refunds.add(p.getRefundOrderNo());
        }
        for (String no : refunds) {
            // The total is summed again from all products of the refund, skipping null amounts:
            // products at 50 and 40, with the 40 changed to 30, give 80. The header currency is
            // left as it was.
            BigDecimal total = sum(products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getRefundOrderNo, no)).stream().map(OrderRefundProduct::getRefundAmount));
            orderRefundMapper.update(null, Wrappers.<OrderRefund>lambdaUpdate().set(OrderRefund::getRefundUser, total).set(OrderRefund::getUpdateTime, LocalDateTime.now())
                    .eq(OrderRefund::getRefundOrderNo, no));
        }
        return ResponseData.success();
    }

    @Override
    @Transactional
    public ResponseData modifyTicketPrice(List<RefundModifyAmount> list) {
        for (RefundModifyAmount m : list) {
            // Each amount is checked before its update; a failure rolls back the updates already
            // made for earlier items.
            if (m.getAmount() == null || m.getAmount().signum() < 0) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ResponseData.error(10005, "invalid amount: " + m.getAmount());
            }
            int rows = orderRefundTicketMapper.update(null, Wrappers.<OrderRefundTicket>lambdaUpdate().set(OrderRefundTicket::getRefundAmount, m.getAmount())
                    .set(StringUtils.isNotBlank(m.getCurrency()), OrderRefundTicket::getRefundAmountCurrency, m.getCurrency())
                    .set(OrderRefundTicket::getUpdateTime, LocalDateTime.now()).eq(OrderRefundTicket::getRefundBizId, m.getRefundBizId()));
            // Zero rows updated means no ticket has that refundBizId. Product amounts and the
            // header total are not touched; supplier totals are summed when they are read.
            if (rows == 0) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ResponseData.error(10005, "supplier refund not found: " + m.getRefundBizId());
            }
        }
        return ResponseData.success();
    }

    @Override
    public ResponseData<List<OrderRefundCheckDto>> refundCheck(RefundCheckRQ rq) {
        // A null or empty product list means every product of the order; products of deleted
        // refunds are excluded.
        List<OrderRefundProduct> list = products(Wrappers.<OrderRefundProduct>lambdaQuery().eq(OrderRefundProduct::getOrderNo, rq.getOrderNo())
                .in(rq.getProductOrderNos() != null && !rq.getProductOrderNos().isEmpty(), OrderRefundProduct::getProductOrderNo, rq.getProductOrderNos()));
        return ResponseData.success(list.stream().map(p -> {
            OrderRefundCheckDto d = new OrderRefundCheckDto();
            d.setProductOrderNo(p.getProductOrderNo());
            d.setPassengerId(p.getPassengerId());
            d.setRefundOrderNo(p.getRefundOrderNo());
            d.setOrderStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(p.getOrderStatus()).getRefundProductOrderMsg());
            return d;
        }).collect(Collectors.toList()));
    }

    @Override
    public String addOperationRemark(RefundOperateRemarkInfo info) {
        // The refund is checked before the remark text.
        refund(info.getRefundOrderNo());
        if (StringUtils.isBlank(info.getRemark())) {
            throw new IllegalArgumentException("remark cannot be empty");
        }
        LocalDateTime now = LocalDateTime.now();
        String user = SecurityUtils.getUserId();
        OrderRemark m = new OrderRemark();
        // The refund number goes into orderNo so that getRefundDetails finds the remark by it.
        m.setOrderNo(info.getRefundOrderNo());
        m.setOrderLogType(2);
        m.setRemarkContent(info.getRemark());
        m.setEventTime(now);
        m.setOperateUser(user);
        m.setRemarkSource(1);
        m.setCreateTime(now);
        m.setUpdateTime(now);
        m.setCreateUser(user);
        m.setUpdateUser(user);
        orderRemarkMapper.insert(m);
        // Returns the id that the insert populated on the entity.
        return String.valueOf(m.getId());
    }

    /**
     * Refund = ticket amount - penalty - service fee, each converted into the search currency and
     * never below zero; the pay-currency amount converts that result again.
     */
    @Override
    public FlightRefundUserInfo calculateRefundUserFlightPrice(FlightRefundUserInfo f) {
        // All amounts are converted into the search currency before subtracting. With ticket 120
        // and penalty 30 in one currency and a rate of 0.9 to the search currency, (120 - 30) x
        // 0.9 = 81. A null penalty or fee counts as 0, while ticketAmount must be set.
        String search = f.getRefundedSearchCurrency();
        BigDecimal refund = f.getTicketAmount().multiply(rate(f.getTicketCurrency(), search))
                .subtract(nz(f.getRefundPenalty()).multiply(rate(f.getRefundPenaltyCurrency(), search)))
                .subtract(nz(f.getServiceFee()).multiply(rate(f.getServiceFeeCurrency(), search))).max(BigDecimal.ZERO);
        // Rounding follows the carry rule that DealPriceUtil applies for the search currency.
        f.setRefundedSearchPrice(DealPriceUtil.dealPrice(refund, CurrenyCarryEnum.getByCurrey(search)));
        // The pay price converts the unrounded refund, not the rounded search price, and then
        // rounds for the pay currency. The same object is changed and returned.
        f.setRefundedPayPrice(DealPriceUtil.dealPrice(refund.multiply(rate(search, f.getRefundedPayCurrency())), CurrenyCarryEnum.getByCurrey(f.getRefundedPayCurrency())));
        return f;
    }

    @Override
    @Transactional
    public ResponseData submitToSupplierRefund(RefundSupplierInfoReq rq) {
        OrderRefund r = refund(rq.getRefundOrderNo());
        // Only a refund still at the created stage can be submitted; the error returns happen
        // before any write.
        if (r.getOrderStatus() != RefundOrderStatusEnum.CREATED.getRefundOrderCode()) {
            return ResponseData.error(10002, "refund " + r.getRefundOrderNo() + " was already submitted");
        }
        // A blank supplier submits every supplier, and only tickets still at created are picked.
        // Tickets of other suppliers keep their status and still count in the minimum below.
        List<OrderRefundTicket> tickets = tickets(r.getRefundOrderNo()).stream()
                .filter(t -> StringUtils.isBlank(rq.getSupplier()) || rq.getSupplier().equals(t.getSupplier()))
                .filter(t -> Objects.equals(t.getOrderStatus(), RefundOrderStatusEnum.CREATED.getRefundSupplierOrderCode())).collect(Collectors.toList());
        if (tickets.isEmpty()) {
            return ResponseData.error(10002, "no supplier refund to submit");
        }
        LocalDateTime now = LocalDateTime.now();
        for (OrderRefundTicket t : tickets) {
            orderRefundTicketMapper.update(null, Wrappers.<OrderRefundTicket>lambdaUpdate().set(OrderRefundTicket::getOrderStatus, RefundOrderStatusEnum.SUBMIT_TO_SUPPLIER.getRefundSupplierOrderCode())
                    .set(OrderRefundTicket::getUpdateTime, now).eq(OrderRefundTicket::getId, t.getId()));
            orderRefundProductMapper.update(null, Wrappers.<OrderRefundProduct>lambdaUpdate().set(OrderRefundProduct::getOrderStatus, RefundOrderStatusEnum.SUBMIT_TO_SUPPLIER.getRefundProductOrderCode())
                    .set(OrderRefundProduct::getUpdateTime, now).eq(OrderRefundProduct::getRefundBizId, t.getRefundBizId()));
        }
        // The header becomes the lowest refund-order code among all its tickets, as in
        // editSupplierRefundStatus.
        int least = tickets(r.getRefundOrderNo()).stream().map(x -> RefundOrderStatusEnum.fromRefundSupplierOrderCode(x.getOrderStatus()).getRefundOrderCode())
                .min(Comparator.naturalOrder()).orElse(RefundOrderStatusEnum.SUBMIT_TO_SUPPLIER.getRefundOrderCode());
        updateRefund(r.getRefundOrderNo(), least);
        // Returns the numbers of the tickets submitted by this call.
        return ResponseData.success(tickets.stream().map(OrderRefundTicket::getRefundTicketNo).collect(Collectors.toList()));
    }

    private void updateRefund(String refundNo, int status) {
        orderRefundMapper.update(null, Wrappers.<OrderRefund>lambdaUpdate().set(OrderRefund::getOrderStatus, status).set(OrderRefund::getUpdateTime, LocalDateTime.now())
                .eq(OrderRefund::getRefundOrderNo, refundNo));
    }

    private OrderRefund refund(String refundNo) {
        // Soft-deleted refunds are treated as missing by every caller.
        OrderRefund r = orderRefundMapper.selectOne(Wrappers.<OrderRefund>lambdaQuery().eq(OrderRefund::getRefundOrderNo, refundNo).eq(OrderRefund::getIsDelete, 0));
        if (r == null) {
            throw new IllegalArgumentException("refund order not found: " + refundNo);
        }
        return r;
    }

    private OrderGeneral general(String orderNo) {
        // Throws for unknown order numbers, so callers can rely on a non-null order.
        OrderGeneral g = orderGeneralMapper.selectOne(Wrappers.<OrderGeneral>lambdaQuery().eq(OrderGeneral::getOrderNo, orderNo));
        if (g == null) {
            throw new IllegalArgumentException("order not found: " + orderNo);
        }
        return g;
    }

    /**
     * Products of refunds that are not deleted.
     */
    private List<OrderRefundProduct> products(LambdaQueryWrapper<OrderRefundProduct> w) {
        // Adds a fixed subquery to the caller's wrapper that drops products whose refund is
        // soft-deleted.
        return orderRefundProductMapper.selectList(w.inSql(OrderRefundProduct::getRefundOrderNo, "SELECT refund_order_no FROM order_refund WHERE is_delete = 0"));
    }

    private List<OrderRefundTicket> tickets(String refundNo) {
        return orderRefundTicketMapper.selectList(Wrappers.<OrderRefundTicket>lambdaQuery().eq(OrderRefundTicket::getRefundOrderNo, refundNo));
    }

    private List<OrderPassenger> passengers(String orderNo) {
        return orderPassengerMapper.selectList(Wrappers.<OrderPassenger>lambdaQuery().eq(OrderPassenger::getOrderNo, orderNo));
    }

    private Map<String, String> names(String orderNo) {
        // Names read as last name, slash, first name; a repeated passenger id keeps the first.
        return passengers(orderNo).stream().collect(Collectors.toMap(OrderPassenger::getPassengerId, p -> p.getLastName() + "/" + p.getFirstName(), (a, b) -> a));
    }

    private BigDecimal rate(String from, String to) {
        // A null source currency, or one equal to the target, counts as rate 1 with no remote
        // call. Otherwise the amount is multiplied by the client's from-to rate.
        return from == null || from.equals(to) ? BigDecimal.ONE : exchangeRateClient.getExchangeRate(from, to).getExChangeRate();
    }

    private static BigDecimal nz(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }

    private static BigDecimal sum(java.util.stream.Stream<BigDecimal> s) {
        // Nulls are skipped, and an empty stream gives zero.
        return s.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static String format(LocalDateTime t) {
        return t == null ? null : t.format(FMT);
    }

    private static LocalDateTime parse(String s) {
        // Blank input gives null instead of a parse error.
        return StringUtils.isBlank(s) ? null : LocalDateTime.parse(s, FMT);
    }
}
