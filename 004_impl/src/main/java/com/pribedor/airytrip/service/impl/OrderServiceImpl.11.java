package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.enums.RefundOrderStatusEnum;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.basic.ProductInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.response.ExchangeRate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class OrderServiceImpl implements OrderService {

	protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());
	@Autowired
	private OrderContactMapper orderContactMapper;
	@Autowired
	private CheckInSeatOrderMapper checkInSeatOrderMapper;
	@Autowired
	private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;
	@Autowired
	private InsuranceOrderMapper insuranceOrderMapper;
	@Autowired
	private InsuranceOrderItemMapper insuranceOrderItemMapper;

	/**
	 * Builds one row per check-in seat item of the order, sorted by seat order number and then
	 * passenger number. Only seat orders with logicalDelete 0 are read, so items of deleted seat
	 * orders never appear. The list is empty when there are no seat orders or no items.
	 */
	private List<ProductInfo> groupCheckinSeatByPassenger(String orderNo, Map<String, String> passengerMap, Map<String, SegmentDetail> segmentMap, List<OrderRefundProduct> checkinSeatProduct) {
		List<ProductInfo> checkinSeatProductInfo = new ArrayList<>();
		List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
				.eq(CheckinSeatOrder::getOrderNo, orderNo)
				.eq(CheckinSeatOrder::getLogicalDelete, 0));
		if (CollectionUtils.isEmpty(checkinSeatOrderList)) {
			return checkinSeatProductInfo;
		}
		List<String> checkinSeatOrderNoList = checkinSeatOrderList.stream().map(CheckinSeatOrder::getCheckinSeatOrderNo).collect(Collectors.toList());
		List<CheckinSeatOrderItem> checkinSeatOrderItems = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
				.in(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrderNoList)
				.orderByAsc(CheckinSeatOrderItem::getCheckinSeatOrderNo)
				.orderByAsc(CheckinSeatOrderItem::getPassengerNo));
		if (CollectionUtils.isEmpty(checkinSeatOrderItems)) {
			return checkinSeatProductInfo;
		}
		Map<String, List<OrderRefundProduct>> refundCheckinSeatProductMap = new HashMap<>();
		if (CollectionUtil.isNotEmpty(checkinSeatProduct)) {
			// The key is "productOrderNo-passengerId", for example "CS001-2". The lookup below
			// builds the same shape from the item's passenger number, so both sides must stay in
			// step. When several refunds share a key, only the first one is used.
			refundCheckinSeatProductMap = checkinSeatProduct.stream().collect(Collectors.groupingBy(refundProduct -> refundProduct.getProductOrderNo() + "-" + refundProduct.getPassengerId()));
		}
		for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItems) {
			ProductInfo productInfo = new ProductInfo();
			String checkinSeatOrderNo = checkinSeatOrderItem.getCheckinSeatOrderNo();
			productInfo.setProductNo(checkinSeatOrderNo);
			productInfo.setPassagerName(passengerMap.get(checkinSeatOrderItem.getPassengerNo()));
			String segmentNo = checkinSeatOrderItem.getSegmentNo();
			SegmentDetail segmentDetail = segmentMap.get(segmentNo);
			StringBuilder segmentInfo = new StringBuilder(segmentDetail.getDepAirport())
					.append("-").append(segmentDetail.getArrAirport());
			// The channel comes from the parent seat order. It stays unset if no parent matches.
			checkinSeatOrderList.stream().filter(s -> s.getCheckinSeatOrderNo().equals(checkinSeatOrderItem.getCheckinSeatOrderNo())).findFirst().ifPresent(s -> productInfo.setChannel(s.getChannel()));
			productInfo.setSegment(segmentInfo.toString());
			productInfo.setProductDetail(replace(checkinSeatOrderItem.getSeatType()));
			productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(checkinSeatOrderItem.getStatus()).getProductOrderMsg());
			List<OrderRefundProduct> orderRefundProducts = refundCheckinSeatProductMap.get(checkinSeatOrderNo + "-" + checkinSeatOrderItem.getPassengerNo());
			if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
				OrderRefundProduct orderRefundProduct = orderRefundProducts.get(0);
				productInfo.setRefundOrderType("3");
				productInfo.setRefundOrderNo(orderRefundProduct.getRefundOrderNo());
				productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(orderRefundProduct.getOrderStatus()).getRefundProductOrderMsg());
			}
			checkinSeatProductInfo.add(productInfo);
		}
		return checkinSeatProductInfo;
	}


	/**
	 * Same rule as the seat grouping, without segment text. Items with a blank passenger number
	 * are shown as "ALL".
	 */
	private List<ProductInfo> groupInsuranceByPassenger(String orderNo, Map<String, String> passengerMap, List<OrderRefundProduct> insuranceProduct) {
		List<ProductInfo> insuranceProductInfo = new ArrayList<>();
		List<InsuranceOrder> insuranceOrderList = insuranceOrderMapper.selectList(new LambdaQueryWrapper<InsuranceOrder>()
				.eq(InsuranceOrder::getOrderNo, orderNo)
				.eq(InsuranceOrder::getLogicalDelete, 0));
		if (CollectionUtils.isEmpty(insuranceOrderList)) {
			return insuranceProductInfo;
		}
		List<String> insuranceOrderNoList = insuranceOrderList.stream().map(InsuranceOrder::getInsuranceOrderNo).collect(Collectors.toList());
		List<InsuranceOrderItem> insuranceOrderItems = insuranceOrderItemMapper.selectList(new LambdaQueryWrapper<InsuranceOrderItem>()
				.in(InsuranceOrderItem::getInsuranceOrderNo, insuranceOrderNoList)
				.orderByAsc(InsuranceOrderItem::getInsuranceOrderNo)
				.orderByAsc(InsuranceOrderItem::getPassengerNo));
		// The early returns above keep the IN list non-empty.
		if (CollectionUtils.isEmpty(insuranceOrderItems)) {
			return insuranceProductInfo;
		}
		Map<String, List<OrderRefundProduct>> refundInsuranceProductMap = new HashMap<>();
		if (CollectionUtil.isNotEmpty(insuranceProduct)) {
			refundInsuranceProductMap = insuranceProduct.stream().collect(Collectors.groupingBy(refundProduct -> refundProduct.getProductOrderNo() + "-" + refundProduct.getPassengerId()));
		}
		for (InsuranceOrderItem insuranceOrderItem : insuranceOrderItems) {
			ProductInfo productInfo = new ProductInfo();
			String insuranceOrderNo = insuranceOrderItem.getInsuranceOrderNo();
			productInfo.setProductNo(insuranceOrderNo);
			String passengerNo = insuranceOrderItem.getPassengerNo();
			if (StrUtil.isNotBlank(passengerNo)) {
				productInfo.setPassagerName(passengerMap.get(passengerNo));
			} else {
				productInfo.setPassagerName("ALL");
			}
			insuranceOrderList.stream().filter(s -> s.getInsuranceOrderNo().equals(insuranceOrderItem.getInsuranceOrderNo())).findFirst().ifPresent(s -> productInfo.setChannel(s.getChannel()));
			productInfo.setProductDetail(resolveProductName(insuranceOrderItem.getInsuranceType()));
			productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(insuranceOrderItem.getStatus()).getProductOrderMsg());
			// Java string concatenation turns a null passenger number into "INS1-null". Such a key
			// matches only refund products whose passengerId is also null.
			List<OrderRefundProduct> orderRefundProducts = refundInsuranceProductMap.get(insuranceOrderNo + "-" + insuranceOrderItem.getPassengerNo());
			if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
				OrderRefundProduct orderRefundProduct = orderRefundProducts.get(0);
				productInfo.setRefundOrderType("4");
				productInfo.setRefundOrderNo(orderRefundProduct.getRefundOrderNo());
				productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(orderRefundProduct.getOrderStatus()).getRefundProductOrderMsg());
			}
			insuranceProductInfo.add(productInfo);
		}
		return insuranceProductInfo;
	}


	/**
	 * Matching is exact and case-sensitive. Any type not listed resolves to null.
	 */
	private String resolveProductName(String insuranceType) {
		Map<String, String> resolve = new HashMap<>();

		resolve.put("BRB004", "Delayed Baggage");
		resolve.put("RP0113", "Refundable Booking");
		resolve.put("BRB004a", "Delayed Baggage");
		resolve.put("RP0113a", "Refundable Booking");
		resolve.put("WITHDRAWAL", "CFAR");
		resolve.put("complete", "AH complete");
		resolve.put("essential", "AH essential");
		resolve.put("FLIGHT_NOTIFICATIONS", "SMS");
		resolve.put("CFAR_Self-owned#80", "CFAR_Self_80%");
		resolve.put("CFAR_Self-owned#100", "CFAR_Self_100%");
		resolve.put("COMPREHENSIVE", "CIM");

		return resolve.get(insuranceType);
	}

	/**
	 * Returns null when way is null or empty. With detail "Extra" and piece 2, weight 23, PIECE
	 * gives "Extra_2×23KG" and WEIGHTING gives "Extra_23KG(2P)". Any other way value gives
	 * "Extra_".
	 */
	private String resolveBaggageDetail(String detail, JSONObject way) {
		if(ObjectUtils.isEmpty(way)){
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(detail);
        stringBuilder.append("_");
		if("PIECE".equals(way.get("way"))){
			stringBuilder.append(way.get("piece"));
			stringBuilder.append("×");
			stringBuilder.append(way.get("weight"));
			stringBuilder.append("KG");
		}else  if("WEIGHTING".equals(way.get("way"))){
            stringBuilder.append(way.get("weight"));
            stringBuilder.append("KG");
			stringBuilder.append("(");
			stringBuilder.append(way.get("piece"));
			stringBuilder.append("P");
			stringBuilder.append(")");
		}
		return stringBuilder.toString();
	}

	/**
	 * Each key must contain "-". "USD-EUR" yields from USD to EUR, and any further "-" parts are
	 * ignored. The value is JSON such as {"exChangeRate":"0.92"}, read as a string so the
	 * BigDecimal keeps the exact decimal 0.92. The list follows the map's iteration order.
	 */
	public static List<ExchangeRate> parseMapToList(Map<String, String> exchangeRateMap) {

		return exchangeRateMap.entrySet().stream()
				.map(entry -> {
					String[] split = entry.getKey().split("-");
					String fromCurrency = split[0];
					String toCurrency = split[1];
					BigDecimal exChangeRate = new BigDecimal(JSONObject.parseObject(entry.getValue()).getString("exChangeRate"));
					ExchangeRate exchangeRate = new ExchangeRate();
					exchangeRate.setFromCurrency(fromCurrency);
					exchangeRate.setToCurrency(toCurrency);
					exchangeRate.setExChangeRate(exChangeRate);
					return exchangeRate;
				})
				.collect(Collectors.toList());
	}

	/**
	 * Capitalizes the first letter and lowercases the rest, so "WINDOW" becomes "Window". Null or
	 * blank input is returned unchanged.
	 */
	private String replace(String s) {
		if (org.apache.commons.lang3.StringUtils.isBlank(s)) {
			return s;
		}

		return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

	/**
	 * Returns the number of rows updated, 0 when no contact has this contactId. The entity
	 * argument is null, so only the SET clauses below are written. Each of the four columns is
	 * overwritten, and a null field in contactInfo becomes null in the row.
	 */
	public int updateContact(ContactInfo contactInfo) {
		logger.info("更新乘客联系信息, contactInfo is {}", JSON.toJSONString(contactInfo));
		return orderContactMapper.update(null, new LambdaUpdateWrapper<OrderContact>()
			.eq(OrderContact::getContactId, contactInfo.getContactId())
			.set(OrderContact::getName, contactInfo.getName())
			.set(OrderContact::getEmail, contactInfo.getEmail())
			.set(OrderContact::getMobile, contactInfo.getMobile())
			.set(OrderContact::getAreaCode, contactInfo.getAreaCode()));
	}
}
