/*
 * Assembles the data shown before a reschedule is confirmed. The business number drives every
 * database lookup: passengers, segments, the single air business record and its supplier records.
 * The passengers are narrowed to the requested ids and mapped into PassengerDetails. Fare rules
 * are computed twice through OrderServiceImpl, once over all segments and once over the segments
 * linked to supplier records. Journey information is fetched separately by order number through
 * AncillaryUtilMarshaller, and everything is packed into one RescheduleConfirmDetail.
 */
package com.pribedor.airytrip.service.impl.reschedule;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.reschedule.RescheduleOrderConfirmRQ;
import com.pribedor.airytrip.data.order.reschedule.RescheduleOrderDetailsRQ;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.service.impl.OrderServiceImpl;
import com.pribedor.airytrip.service.impl.ancillary.AncillaryUtilMarshaller;
import com.pribedor.airytrip.service.reschedule.RescheduleService;
import com.pribedor.airytrip.vo.reschedule.RescheduleConfirmDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RescheduleServiceImpl implements RescheduleService {

	private static final Logger log = LoggerFactory.getLogger(RescheduleServiceImpl.class);

	@Autowired
	private OrderBizAirMapper orderBizAirMapper;

	@Autowired
	private OrderBizAirSupplierMapper orderBizAirSupplierMapper;

	@Autowired
	private OrderPassengerMapper orderPassengerMapper;

	@Autowired
	private OrderFlightMapper orderFlightMapper;

	@Autowired
	private OrderSegmentMapper orderSegmentMapper;

	@Autowired
	private AncillaryUtilMarshaller ancillaryUtilMarshaller;

	@Autowired
	private OrderServiceImpl orderService;

	@Autowired
	private OrderTicketMapper orderTicketMapper;

	@Autowired
	private BaggageOrderMapper baggageOrderMapper;

	@Autowired
	private BaggageOrderItemMapper baggageOrderItemMapper;

	@Autowired
	private MerchantBaggageItemMapper merchantBaggageItemMapper;

	@Autowired
	private MerchantBaggageOrderMapper merchantBaggageOrderMapper;

	@Autowired
	private CheckInSeatOrderMapper checkInSeatOrderMapper;

	@Autowired
	private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;

	@Autowired
	private MerchantCheckInSeatOrderMapper merchantCheckInSeatOrderMapper;

	@Autowired
	private MerchantCheckInSeatOrderItemMapper merchantCheckInSeatOrderItemMapper;

	@Autowired
	private InsuranceOrderMapper insuranceOrderMapper;

	@Autowired
	private InsuranceOrderItemMapper insuranceOrderItemMapper;

	@Autowired
	private MerchantInsuranceOrderMapper merchantInsuranceOrderMapper;

	@Autowired
	private MerchantInsuranceOrderItemMapper merchantInsuranceOrderItemMapper;


	/**
	 * The four mapper queries are independent reads keyed on biz_no, so their order only matters
	 * because later steps use their results; no data is written.
	 */
	@Override
	public RescheduleConfirmDetail getRescheduleFeeDetails(RescheduleOrderDetailsRQ rescheduleOrderDetailsRQ) {
		String orderNo = rescheduleOrderDetailsRQ.getOrderNo();
		String bizNo = rescheduleOrderDetailsRQ.getBizNo();
		List<String> passengerIds = rescheduleOrderDetailsRQ.getPassengerIds();
		RescheduleConfirmDetail rescheduleConfirmDetail = new RescheduleConfirmDetail();
		List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new QueryWrapper<OrderPassenger>().eq("biz_no", bizNo));
		// Keeps only passengers whose passengerId appears in the request list. An empty list
		// yields no passenger details, and a null list throws NullPointerException once any
		// passenger is checked.
		List<OrderPassenger> filterPassengerList = passengerList.stream().filter(
				passenger -> passengerIds.contains(passenger.getPassengerId())
		).collect(Collectors.toList());
		List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("biz_no", bizNo));
		log.info("orderSegmentList: {}", JSONArray.toJSONString(orderSegmentList));
		// MyBatis-Plus selectOne expects at most one row for this biz_no and fails if several
		// match; zero rows yields null, which is then passed on to both fare-rule calls.
		OrderBizAir orderBizAir = orderBizAirMapper.selectOne(new QueryWrapper<OrderBizAir>().eq("biz_no", bizNo));
		// Keyed by supplier order number; a later supplier record with the same number replaces
		// the earlier one in the map.
		Map<String, OrderBizAirSupplier> bizSupplierStatusMap = new HashMap<>();
		List<OrderBizAirSupplier> orderBizAirSupplierList = orderBizAirSupplierMapper.selectList(new QueryWrapper<OrderBizAirSupplier>().eq("biz_no", bizNo));
		orderBizAirSupplierList.stream().forEach(orderBizAirSupplier -> bizSupplierStatusMap.put(
				orderBizAirSupplier.getSupplierOrderNo(), orderBizAirSupplier));
		List<OrderSegment> supplierOrderSegmentAllList = new ArrayList<>();
		// Gathers the segments tied to each supplier record by bizSupplierNo. Example: segments
		// A(S1), B(S2), C(no supplier) with supplier records S1 and S2 give [A, B]. Segments with
		// a null bizSupplierNo never match, and a segment is added once for each supplier record
		// that shares its number.
		for (OrderBizAirSupplier orderBizAirSupplier : orderBizAirSupplierList) {
			List<OrderSegment> supplierOrderSegmentList = orderSegmentList.stream().filter(sn -> orderBizAirSupplier.getBizSupplierNo().equals(sn.getBizSupplierNo())).collect(Collectors.toList());
			supplierOrderSegmentAllList.addAll(supplierOrderSegmentList);
		}
		List<PassengerDetails> passengerDetailList = filterPassengerList.stream().map(orderPassenger -> {
			PassengerDetails passengerDetails = new PassengerDetails();
			// Name is joined as first name, slash, last name, for example "Anna/Lee".
			passengerDetails.setPassengerName(orderPassenger.getFirstName() + "/" + orderPassenger.getLastName());
			passengerDetails.setType(orderPassenger.getPassengerType());
			passengerDetails.setGender(orderPassenger.getPassengerGender());
			// Birthday must be present, because calling toString on a null birthday throws
			// NullPointerException and aborts the whole request.
			passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
			passengerDetails.setNationality(orderPassenger.getCountryCode());
			passengerDetails.setCertificateType(orderPassenger.getCardType());
			passengerDetails.setIdNumber(orderPassenger.getCardNo());
			passengerDetails.setExpireDate(orderPassenger.getCardExpired());
			return passengerDetails;
		}).collect(Collectors.toList());
		// The same penalty method runs twice with different segment lists and labels: product
		// rules cover every segment of the business, supplier rules cover only supplier-linked
		// segments.
		rescheduleConfirmDetail.setFaraRules(orderService.getPenaltyWithSegmentsOther(orderBizAir, orderSegmentList, "ProductOrder"));
		rescheduleConfirmDetail.setSupplierFaraRules(orderService.getPenaltyWithSegmentsOther(orderBizAir, supplierOrderSegmentAllList, "SupplierOrder"));
		rescheduleConfirmDetail.setPassengerDetails(passengerDetailList);
		// Journey info is looked up by orderNo, not bizNo, so it is not limited to this business
		// record.
		rescheduleConfirmDetail.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
		return rescheduleConfirmDetail;
	}

	@Override
	public String confirmReschedule(RescheduleOrderConfirmRQ rescheduleOrderConfirmRQ) {

		rescheduleOrderConfirmRQ.getRescheduleFlightFeeDetails();

		return null;
	}
}
