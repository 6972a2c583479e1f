package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderFlightTransfer;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.enums.RefundOrderStatusEnum;
import com.pribedor.airytrip.order.basic.BaggageCheckThrough;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.ProductInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.ContactDetails;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Builds the parts of a product order view: journey, passengers, contact, price policies and
 * per-passenger flight and baggage rows. Most helpers log and swallow exceptions and return
 * whatever they had built, but the two grouping methods let exceptions propagate.
 */
@Service
public class OrderServiceImpl implements OrderService {
    protected final CommonLogger logger = CommonLoggerFactory.getLogger(this.getClass());
    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    @Autowired
    private OrderTicketMapper orderTicketMapper;

    /**
     * 设置行程信息
     *
     * @param flightList            航班列表
     * @param flightOrderOverView   航班订单概览
     */
    private void setJourneyInfo(List<OrderFlight> flightList, ProductOrder flightOrderOverView) {
        // The overview receives journey info only at the end, so any exception, such as a null
        // departure or arrival time, leaves the overview's journey unset.
        try {
            JourneyInfo journeyInfo = new JourneyInfo();
            List<FlightInfo> flightInfos = new ArrayList<>();
            List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();
            for (OrderFlight flight : flightList) {
                FlightInfo flightInfo = new FlightInfo();
                List<OrderSegment> segmentList = getOrderSegments(flight.getFlightId());
                getOrderTransfers(flight.getFlightId());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                for (OrderSegment flightSegment : segmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setDepAirport(flightSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(flightSegment.getArrAirportCode());
                    segmentDetail.setMarket(flightSegment.getFlightNo());
                    segmentDetail.setOperating(flightSegment.getOperatingFlightNo());
                    segmentDetail.setArrTime(flightSegment.getArrDateTime().toString());
                    segmentDetail.setDepTime(flightSegment.getDepDateTime().toString());
                    segmentDetail.setDepTimeDb(flightSegment.getDepTimeDb()).setArrTimeDb(flightSegment.getArrTimeDb());
                    segmentDetail.setCabin(flightSegment.getCabin());
                    segmentDetail.setCabinClass(flightSegment.getCabinClass());
                    segmentDetail.setArrTerminal(flightSegment.getArrTerminal());
                    segmentDetail.setDepTerminal(flightSegment.getDepTerminal());
                    segmentDetails.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetails);
                flightInfo.setTripType(flight.getTripType());
                flightInfos.add(flightInfo);
                // Only when exactly two flights have been added are they relabelled as outbound
                // and return, replacing their stored trip type. If a third flight follows, the
                // first two keep those labels and the third keeps its own.
                if (!CollectionUtils.isEmpty(flightInfos) && flightInfos.size() == 2) {
                    flightInfos.get(0).setTripType("Outbound flight");
                    flightInfos.get(1).setTripType("Return flight");
                }
            }
            journeyInfo.setFlightInfos(flightInfos);
            journeyInfo.setBaggageCheckThroughs(baggageCheckThroughs);
            flightOrderOverView.setJourneyInfos(journeyInfo);
        } catch (Exception e) {
            logger.error("setJourneyInfo error result:", e);
        }
    }

    /**
     * 设置转机行李直挂信息
     *
     * @param journeyInfos  行李直挂信息列表
     * @param transferList 转机列表
     */
    private void setTransferInfo(List<BaggageCheckThrough> journeyInfos, List<OrderFlightTransfer> transferList) {
        try {
            for (OrderFlightTransfer orderFlightTransfer : transferList) {
                BaggageCheckThrough journeyInfo = new BaggageCheckThrough();
                String ifThrough = orderFlightTransfer.getIfThrough();
                if (ifThrough != null) {
                    // A null flag leaves ifThrough unset. Any non-null value other than "是" sets
                    // it to false.
                    if ("是".equals(ifThrough)) {
                        journeyInfo.setIfThrough(true);
                    } else {
                        journeyInfo.setIfThrough(false);
                    }
                }
                String segmentIdRef = orderFlightTransfer.getSegmentIdRef();
                if (StringUtils.isNotBlank(segmentIdRef)) {
                    // The reference must hold exactly two segment ids, as in "S1,S2". Any other
                    // count leaves fromSegment and toSegment unset, but the entry is still added.
                    String[] strings = segmentIdRef.split(",");
                    if (strings.length == 2) {
                        OrderSegment first = orderSegmentMapper.selectOne(
                                new LambdaQueryWrapper<OrderSegment>()
                                        .eq(OrderSegment::getSegmentId, strings[0])
                        );
                        OrderSegment next = orderSegmentMapper.selectOne(
                                new LambdaQueryWrapper<OrderSegment>()
                                        .eq(OrderSegment::getSegmentId, strings[1])
                        );
                        // Each segment is shown as departure-arrival, e.g. "PEK-NRT". An exception
                        // here, such as an unknown segment id, ends the loop, and only the entries
                        // added before it stay in the list.
                        journeyInfo.setFromSegment(first.getDepAirportCode() + "-" + first.getArrAirportCode());
                        journeyInfo.setToSegment(next.getDepAirportCode() + "-" + next.getArrAirportCode());
                    }
                }
                journeyInfos.add(journeyInfo);
            }
        } catch (Exception e) {
            logger.error("setTransferInfo error result:", e);
        }
    }

    /**
     * 设置乘客详情
     *
     * @param flightOrderOverView 航班订单概览
     * @param orderPassengers     订单乘客列表
     * @return 乘客详情列表
     */
    private List<PassengerDetails> setPassengerDetails(ProductOrder flightOrderOverView, List<OrderPassenger> orderPassengers) {
        // The list is returned even after a failure. In that case it may be partial and is not set
        // on the overview.
        List<PassengerDetails> passengerDetailList = new ArrayList<>();
        try {
            for (OrderPassenger orderPassenger : orderPassengers) {
                PassengerDetails passengerDetails = new PassengerDetails();
                // Names are shown as last name, a slash, then first name, e.g. "SMITH/JOHN".
                passengerDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                passengerDetails.setType(orderPassenger.getPassengerType());
                passengerDetails.setGender(orderPassenger.getPassengerGender());
                passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                passengerDetails.setNationality(orderPassenger.getCountryCode());
                passengerDetails.setCertificateType(orderPassenger.getCardType());
                passengerDetails.setIdNumber(orderPassenger.getCardNo());
                passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                passengerDetailList.add(passengerDetails);
            }
            flightOrderOverView.setPassengerDetails(passengerDetailList);
            return passengerDetailList;
        } catch (Exception e) {
            logger.error("setPassengerDetails error result:", e);
        }
        return passengerDetailList;
    }

    /**
     * 设置联系信息
     *
     * @param flightOrderOverView 航班订单概览
     * @param orderContact        联系信息
     * @return 联系信息
     */
    private ContactDetails setContactDetails(ProductOrder flightOrderOverView, OrderContact orderContact) {
        ContactDetails contactDetails = new ContactDetails();
        try {
            contactDetails.setName(orderContact.getName());
            // String concatenation turns null parts into the text "null". For example, area code
            // "86" and mobile "1380000" give "86-1380000".
            contactDetails.setContactNumber(orderContact.getAreaCode() + "-" + orderContact.getMobile());
            contactDetails.setContactEmail(orderContact.getEmail());
            flightOrderOverView.setContactDetails(contactDetails);
        } catch (Exception e) {
            logger.error("setContactDetails error result:", e);
        }
        return contactDetails;
    }

    /**
     * 解析政策详情
     *
     * @param policyDetailsStr 政策详情字符串
     * @return 政策详情列表
     */
    public List<OfferPricePolicyDetail> parsePolicyDetails(String policyDetailsStr) {
        try {
            // 检查 policyDetailsStr 是否为空或 null
            if (StringUtils.isBlank(policyDetailsStr)) {
                return new ArrayList<>();
            }
            // The literal text "null" is treated like blank input, so the result is an empty list.
            if ("null".equals(policyDetailsStr)) {
                return new ArrayList<>();
            }
            // 创建返回结果的列表
            List<OfferPricePolicyDetail> policyDetailList = new ArrayList<>();
            // 将 JSON 字符串解析为 JSONArray
            JSONArray jsonArray = JSONArray.parseArray(policyDetailsStr);
            // 遍历 JSONArray 并构建 OfferPricePolicyDetail 对象
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OfferPricePolicyDetail policyDetail = new OfferPricePolicyDetail();
                policyDetail.setPassengerType(jsonObject.getString("passengerType"));
                policyDetail.setPolicyDetail(jsonObject.getString("policyDetail"));
                policyDetail.setAddPrice(jsonObject.getBigDecimal("addPrice"));
                policyDetail.setCurrency(jsonObject.getString("currency"));
                policyDetailList.add(policyDetail);
            }
            return policyDetailList;
        } catch (Exception e) {
            logger.error("parsePolicyDetails error result:", e);
        }
        // 异常时返回空列表
        return new ArrayList<>();
    }

    /**
     * 将列表转换为映射
     *
     * @param policyDetailList 政策详情列表
     * @return 政策详情映射
     */
    public Map<String, OfferPricePolicyDetail> convertListToMap(List<OfferPricePolicyDetail> policyDetailList) {
        try {
            // Empty or null input returns null, while a failure returns an empty map, so callers
            // must handle both.
            if (policyDetailList == null || policyDetailList.size() == 0) {
                return null;
            }
            // 创建返回结果的映射
            Map<String, OfferPricePolicyDetail> policyDetailMap = new HashMap<>();
            // 遍历列表并将每个对象存储到映射中
            for (OfferPricePolicyDetail policyDetail : policyDetailList) {
                String passengerType = policyDetail.getPassengerType();
                // A repeated passenger type overwrites the earlier entry, so the last one in the
                // list wins. A null type becomes the null key.
                policyDetailMap.put(passengerType, policyDetail);
            }
            return policyDetailMap;
        } catch (Exception e) {
            logger.error("convertListToMap error result:", e);
        }
        // 异常时返回空映射
        return new HashMap<>();
    }

    /**
     * 解析状态
     *
     * @param status 状态
     * @return 状态描述
     */
    private String resolveStatus(Integer status) {
        // Codes 1 to 7 map to payment status names. A null or unknown code returns null.
        Map<Integer, String> statusMap = new HashMap<>();
        statusMap.put(1, "UNPAID");
        statusMap.put(2, "PENDING");
        statusMap.put(3, "PREAUTH");
        statusMap.put(4, "PAID");
        statusMap.put(5, "FAILED");
        statusMap.put(6, "ERROR");
        statusMap.put(7, "VOIDED");
        String statusDesc = statusMap.get(status);
        return statusDesc;
    }

    /**
     * 分组航班并按乘客分组
     *
     * @param orderNo               订单号
     * @param orderStatus           订单状态
     * @param passengers            乘客列表
     * @param segments              段列表
     * @param orderRefundProductList 订单退款产品列表
     * @return 产品信息列表
     */
    private List<ProductInfo> groupFlightByPassenger(String orderNo, String orderStatus, List<OrderPassenger> passengers, List<OrderSegment> segments, List<OrderRefundProduct> orderRefundProductList) {
        List<ProductInfo> productInfos = new ArrayList<>();
        List<OrderTicket> orderTickets = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderNo));
        // 以（乘客信息Id + ':' + 段信息Id）为键找到票信息
        Map<String, OrderTicket> ticketMap = orderTickets.stream().collect(Collectors.toMap(
                orderTicket -> orderTicket.getPassengerId() + ":" + orderTicket.getSegmentId(),
                orderTicket -> orderTicket,
                (existing, replacement) -> existing
        ));

        Map<String, List<OrderRefundProduct>> orderRefundProductMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(orderRefundProductList)) {
            // Refunds are keyed by product order number and passenger id, e.g. "B100-P1". The
            // lookup below builds the same key from the ticket's biz number.
            orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(orderRefundProduct -> orderRefundProduct.getProductOrderNo() + "-" +
                    orderRefundProduct.getPassengerId()));
        }

        // One row is produced per passenger and segment, in passenger-major order. For example, 2
        // passengers and 3 segments give 6 rows.
        for (OrderPassenger passenger : passengers) {
            for (OrderSegment segment : segments) {
                ProductInfo productInfo = new ProductInfo();

                // 通过（乘客信息Id + ':' + 段信息Id）找到旅客的业务号
                OrderTicket orderTicket = ticketMap.get(passenger.getPassengerId() + ":" + segment.getSegmentId());
                // This method has no try/catch. A passenger and segment pair with no ticket throws
                // a NullPointerException that ends the whole call.
                String bizNo = orderTicket.getBizNo();
                productInfo.setProductNo(bizNo);
                productInfo.setPassagerName(passenger.getLastName() + "/" + passenger.getFirstName());
                StringBuilder builder = new StringBuilder();
                builder.append(segment.getDepAirportCode()).append("-").append(segment.getArrAirportCode());
                productInfo.setSegment(builder.toString());
                // 通过（乘客信息Id + ':' + 段信息Id）找到旅客的票号
                String ticket = ticketMap.get(passenger.getPassengerId() + ":" + segment.getSegmentId()).getTicketNo();
                productInfo.setProductDetail(ticket);

                // Every flight row carries the same order-level status passed in by the caller.
                productInfo.setStatus(orderStatus);

                List<OrderRefundProduct> orderRefundProducts = orderRefundProductMap.get(bizNo + "-" + passenger.getPassengerId());
                if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
                    // Only the first refund record for the key is shown, even when there are
                    // several.
                    OrderRefundProduct refundProduct = orderRefundProducts.get(0);
                    // Refund order type "1" marks flight rows, and "2" marks baggage rows.
                    productInfo.setRefundOrderType("1");
                    productInfo.setRefundOrderNo(refundProduct.getRefundOrderNo());
                    productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(refundProduct.getOrderStatus()).getRefundProductOrderMsg());
                }
                productInfos.add(productInfo);
            }
        }
        return productInfos;
    }

    /**
     * 按乘客分组行李
     *
     * @param orderNo               订单号
     * @param personalInfoList      乘客信息列表
     * @param flightList            航班列表
     * @param segmentInfos          段详情列表
     * @param orderRefundProductList 订单退款产品列表
     * @return 产品信息列表
     */
    private List<ProductInfo> groupBaggageByPassenger(String orderNo, Map<String, String> personalInfoList, Map<String, OrderFlight> flightList, Map<String, SegmentDetail> segmentInfos,List<OrderRefundProduct> orderRefundProductList) {
        List<ProductInfo> productInfos = new ArrayList<>();
        // 只查询未逻辑删除的行李订单
        List<BaggageOrder> orderBaggageOrder = baggageOrderMapper.selectList(
                new LambdaQueryWrapper<BaggageOrder>()
                        .eq(BaggageOrder::getOrderNo, orderNo)
                    .eq(BaggageOrder::getLogicalDelete, 0)
        );

        if (CollectionUtils.isEmpty(orderBaggageOrder)) {
            return productInfos;
        }

        List<String> allBaggageOrderNo = orderBaggageOrder.stream()
                .map(BaggageOrder::getBaggageOrderNo)
                .collect(Collectors.toList());

        // Rows come out sorted by baggage order number and then passenger number, and the result
        // keeps that order.
        List<BaggageOrderItem> allOrderItems = baggageOrderItemMapper.selectList(
                new LambdaQueryWrapper<BaggageOrderItem>()
                        .in(BaggageOrderItem::getBaggageOrderNo, allBaggageOrderNo)
                        .orderByAsc(BaggageOrderItem::getBaggageOrderNo)
                        .orderByAsc(BaggageOrderItem::getPassengerNo)
        );

        if (CollectionUtils.isEmpty(allOrderItems)) {
            return productInfos;
        }

        Map<String, List<OrderRefundProduct>> orderRefundProductMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(orderRefundProductList)) {
            orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(orderRefundProduct -> orderRefundProduct.getProductOrderNo() + "-" +
                    orderRefundProduct.getPassengerId()));
        }

        for (BaggageOrderItem orderItem : allOrderItems) {
            ProductInfo productInfo = new ProductInfo();
            String baggageOrderNo = orderItem.getBaggageOrderNo();
            productInfo.setProductNo(baggageOrderNo);
            // The name map is keyed by passenger number. A number not in the map leaves the name
            // null.
            productInfo.setPassagerName(personalInfoList.get(orderItem.getPassengerNo()));
            String segmentNo = orderItem.getSegmentNo();
            String flightNo = orderItem.getFlightNo();
            // An item with a segment number is shown by that segment. Otherwise it falls back to
            // the flight it belongs to. A number missing from the matching map throws.
            if (StringUtils.isNotBlank(segmentNo)) {
                SegmentDetail segmentDetail = segmentInfos.get(segmentNo);
                StringBuilder builder = new StringBuilder(segmentDetail.getDepAirport()).append("-").append(segmentDetail.getArrAirport());
                productInfo.setSegment(builder.toString());
            } else {
                OrderFlight orderFlight = flightList.get(flightNo);
                StringBuilder builder = new StringBuilder(orderFlight.getDepAirportCode()).append("-").append(orderFlight.getArrAirportCode());
                productInfo.setSegment(builder.toString());

            }
            // This is a linear search through the loaded baggage orders for each item. If there is
            // no match, the channel stays unset.
            orderBaggageOrder.stream().filter(candidate -> candidate.getBaggageOrderNo().equals(orderItem.getBaggageOrderNo())).findFirst()
                    .ifPresent(baggageOrder -> productInfo.setChannel(baggageOrder.getChannel()));
            // The item's rule detail is stored as JSON text and is parsed before being passed on.
            productInfo.setProductDetail(resolveBaggageDetail(orderItem.getBaggageCategory(), JSONObject.parseObject(orderItem.getRuleDetailMap())));
            productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(orderItem.getStatus()).getProductOrderMsg());

            // Baggage refunds are keyed by baggage order number and passenger number, e.g.
            // "BG200-1", whereas flight refunds use the passenger id.
            List<OrderRefundProduct> orderRefundProducts = orderRefundProductMap.get(baggageOrderNo + "-" + orderItem.getPassengerNo());
            if (CollectionUtil.isNotEmpty(orderRefundProducts)){
                OrderRefundProduct refundProduct = orderRefundProducts.get(0);
                productInfo.setRefundOrderType("2");
                productInfo.setRefundOrderNo(refundProduct.getRefundOrderNo());
                productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(refundProduct.getOrderStatus()).getRefundProductOrderMsg());
            }
            productInfos.add(productInfo);
        }
        return productInfos;
    }


}
