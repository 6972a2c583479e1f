/*
 * Manages baggage markup policies through MyBatis-Plus. Reads return pages of rows converted into
 * info objects, with coded columns turned into enums and JSON text columns into lists. Writes turn
 * info objects back into rows, storing enum codes and JSON strings. add, update, updateOnOff and
 * deleteBatch each end by calling sendMQMessage, which reruns pageByCondition for page 1 of up to
 * 1000 rows and hands that list to PolicyProducer. Messaging failures are caught and logged, so
 * they never change a write's return value.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.baggage.req.RangeTimeNew;
import com.pribedor.airytrip.dao.BaggageMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.BaggageMarkupPolicy;
import com.pribedor.airytrip.enums.BaggageChannelEnum;
import com.pribedor.airytrip.enums.BaggageMarkUpTypeEnum;
import com.pribedor.airytrip.enums.BaggagePriceRangeTypeEnum;
import com.pribedor.airytrip.enums.BaggageSalesDateEnum;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.BaggagePriceRange;
import com.pribedor.airytrip.service.BaggageMarkupPolicyService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class BaggageMarkupPolicyServiceImpl extends ServiceImpl<BaggageMarkupPolicyMapper, BaggageMarkupPolicy> implements BaggageMarkupPolicyService {

	private final static Logger log = LoggerFactory.getLogger(BaggageMarkupPolicyServiceImpl.class);

	/**
	 * Prefix passed to IDGenerator by genPolicyId for each new policyId.
	 */
	private final static String prefix = "BG";


	/**
	 * Receives the policy list that sendMQMessage builds after each write.
	 */
	@Autowired
	private PolicyProducer policyProducer;


	@Override
	public PageInfo<BaggageMarkupPolicyInfo> pageByCondition(BaggageMarkupPolicyPageReq req) {
		// PageHelper applies the limit to the next query run on this thread, so this call must
		// stay directly before baseMapper.find. That query also fills the returned Page with its
		// total and page counts.
		Page<BaggageMarkupPolicyInfo> page = PageHelper.startPage(req.getPageNum(), req.getPageSize());
		List<BaggageMarkupPolicy> list = baseMapper.find(req);
		// BeanUtils copies the same-named properties of each row, then the coded columns are
		// converted to enums and the JSON text columns are parsed into lists.
		List<BaggageMarkupPolicyInfo> policyList = list.stream().map(item -> {
			BaggageMarkupPolicyInfo info = new BaggageMarkupPolicyInfo();
			BeanUtils.copyProperties(item, info);
			info.setStatus(StatusEnum.fromValue(item.getStatus()));
			info.setBaggageType(BaggageTypeEnum.fromValue(item.getType()));
			// Unlike the date ranges below, priceRange is parsed without a blank check.
			info.setPriceRange(JSON.parseArray(item.getPriceRange(), BaggagePriceRange.class));
			info.setMarkupType(BaggageMarkUpTypeEnum.fromValue(item.getMarkupType()));
			info.setChannelEnum(BaggageChannelEnum.fromValue(item.getChannel()));
			info.setBaggagePriceRangeType(BaggagePriceRangeTypeEnum.fromValue(item.getPriceRangeType()));
			// The travel and sales ranges, route type and sales date type are converted only when
			// the column has a value; otherwise this code does not set the info field.
			if (StringUtils.isNotBlank(item.getTravelDateRange())) {
				info.setTravelDateRange(JSON.parseArray(item.getTravelDateRange(), RangeTimeNew.class));
			}
			if (StringUtils.isNotBlank(item.getSalesDateRange())) {
				info.setSalesDateRange(JSON.parseArray(item.getSalesDateRange(), RangeTimeNew.class));
			}
			if (item.getRouteType() != null) {
				info.setRouteType(RouteTypeEnum.fromValue(item.getRouteType()));
			}
			if (item.getSalesDateType() != null) {
				info.setSalesDateType(BaggageSalesDateEnum.fromValue(item.getSalesDateType()));
			}
			return info;
		}).collect(Collectors.toList());
		// The PageInfo takes its paging and navigation from the Page, and the converted list
		// replaces the queried rows.
		PageInfo pageInfo = new PageInfo(page);
		pageInfo.setList(policyList);
		return pageInfo;
	}


	@Override
	public int add(BaggageMarkupPolicyInfo policyInfo) {
		// Status, baggage type, markup type, channel and price range type are dereferenced without
		// null checks. A request missing any of them fails with a NullPointerException before
		// anything is saved.
		BaggageMarkupPolicy policy = new BaggageMarkupPolicy();
		BeanUtils.copyProperties(policyInfo, policy);
		// The generated id overwrites any policyId copied from the request.
		policy.setPolicyId(genPolicyId());
		policy.setStatus(policyInfo.getStatus().getValue());
		policy.setType(policyInfo.getBaggageType().getStatus());
		policy.setPriceRange(JSON.toJSONString(policyInfo.getPriceRange()));
		policy.setCreateTime(LocalDateTime.now());
		policy.setUpdateTime(LocalDateTime.now());
		// The current user id fills both the id and the name columns for creator and updater.
		String userId = SecurityUtils.getUserId();
		policy.setCreateUserId(userId);
		policy.setCreateUserName(userId);
		policy.setUpdateUserId(userId);
		policy.setUpdateUserName(userId);
		policy.setMarkupType(policyInfo.getMarkupType().getStatus());
		policy.setChannel(policyInfo.getChannelEnum().getStatus());
		policy.setPriceRangeType(policyInfo.getBaggagePriceRangeType().getStatus());

		// Optional fields are set only when present, so an empty range list leaves the column null
		// rather than storing "[]".
		List<RangeTimeNew> travelDateRange = policyInfo.getTravelDateRange();
		if (!CollectionUtils.isEmpty(travelDateRange)) {
			policy.setTravelDateRange(JSON.toJSONString(travelDateRange));
		}
		policy.setSalesDate(policyInfo.getSalesDate());
		if (policyInfo.getRouteType() != null) {
			policy.setRouteType(policyInfo.getRouteType().getCode());
		}
		BaggageSalesDateEnum salesDateType = policyInfo.getSalesDateType();
		if (salesDateType != null) {
			policy.setSalesDateType(salesDateType.getStatus());
		}
		List<RangeTimeNew> salesDateRange = policyInfo.getSalesDateRange();
		if (!CollectionUtils.isEmpty(salesDateRange)) {
			policy.setSalesDateRange(JSON.toJSONString(salesDateRange));
		}
		// save reports success as a boolean, which is mapped to 1 or 0. The message is sent either
		// way.
		int result = save(policy) ? 1 : 0;
		sendMQMessage();
		return result;
	}


	@Override
	public int update(BaggageMarkupPolicyInfo policyInfo) {
		// The row is loaded first to confirm that it exists and to reuse its stored policyId. That
		// id is written back unchanged, so an update cannot alter it.
		BaggageMarkupPolicy policy = getById(policyInfo.getId());
		if (ObjectUtils.isEmpty(policy)) {
			throw new UnsupportedOperationException("this policy does not exist");
		}
		// With a null entity, update writes only the columns named in the wrapper, so the creation
		// fields are left alone. Optional fields missing from the request are set to null here,
		// which clears any values an earlier save stored.
		boolean result = update(null, new LambdaUpdateWrapper<BaggageMarkupPolicy>()
				.set(BaggageMarkupPolicy::getPolicyId, policy.getPolicyId())
				.set(BaggageMarkupPolicy::getAir, policyInfo.getAir())
				.set(BaggageMarkupPolicy::getType, policyInfo.getBaggageType().getStatus())
				.set(BaggageMarkupPolicy::getStatus, policyInfo.getStatus().getValue())
				.set(BaggageMarkupPolicy::getCurrency, policyInfo.getCurrency())
				.set(BaggageMarkupPolicy::getPriceRange, JSON.toJSONString(policyInfo.getPriceRange()))
				.set(BaggageMarkupPolicy::getRemark, policyInfo.getRemark())
				.set(BaggageMarkupPolicy::getUpdateUserId, SecurityUtils.getUserId())
				.set(BaggageMarkupPolicy::getUpdateUserName, SecurityUtils.getUserId())
				.set(BaggageMarkupPolicy::getMarkupType, policyInfo.getMarkupType().getStatus())
				.set(BaggageMarkupPolicy::getChannel, policyInfo.getChannelEnum().getStatus())
				.set(BaggageMarkupPolicy::getPriceRangeType, policyInfo.getBaggagePriceRangeType().getStatus())
				.set(BaggageMarkupPolicy::getSalesDateType, policyInfo.getSalesDateType() == null ? null : policyInfo.getSalesDateType().getStatus())
				.set(BaggageMarkupPolicy::getRouteType, policyInfo.getRouteType() == null ? null : policyInfo.getRouteType().getCode())
				.set(BaggageMarkupPolicy::getSalesDateRange, CollectionUtils.isEmpty(policyInfo.getSalesDateRange()) ? null : JSON.toJSONString(policyInfo.getSalesDateRange()))
				.set(BaggageMarkupPolicy::getSalesDate, policyInfo.getSalesDate())
				.set(BaggageMarkupPolicy::getTravelDateRange, CollectionUtils.isEmpty(policyInfo.getTravelDateRange()) ? null : JSON.toJSONString(policyInfo.getTravelDateRange()))
				.set(BaggageMarkupPolicy::getUpdateTime, LocalDateTime.now())
				.eq(BaggageMarkupPolicy::getId, policy.getId())
		);
		// A message is published even when no row matched and 0 is returned.
		sendMQMessage();
		return result ? 1 : 0;
	}


	@LogOperation("baggage_markup")
	@Override
	public int updateOnOff(List<Long> ids, StatusEnum status) {
		// One UPDATE runs per id. An empty list runs none but still publishes, and a null list
		// throws a NullPointerException.
		for (Long id : ids) {
			update(null, new LambdaUpdateWrapper<BaggageMarkupPolicy>()
					.set(BaggageMarkupPolicy::getStatus, status.getValue())
					.set(BaggageMarkupPolicy::getUpdateUserId, SecurityUtils.getUserId())
					.set(BaggageMarkupPolicy::getUpdateUserName, SecurityUtils.getUserId())
					.set(BaggageMarkupPolicy::getUpdateTime, LocalDateTime.now())
					.eq(BaggageMarkupPolicy::getId, id)
			);
		}
		sendMQMessage();
		// The count is the number of ids requested, not the number of rows changed. For example,
		// ids [5, 9] where 9 no longer exists still returns 2.
		return ids.size();
	}


	@Override
	public int deleteBatch(List<Long> ids) {
		// The result of removeBatchByIds is ignored, so the returned count again reflects only the
		// request size.
		removeBatchByIds(ids);
		sendMQMessage();
		return ids.size();
	}


	private String genPolicyId() {
		return IDGenerator.generateID(prefix);
	}


	private static Map.Entry<String, String> getRandomUser() {
		Map<String, String> userMap = new HashMap<>();
		Random random = new Random();
		userMap.put("1", "Jordan");
		userMap.put("2", "Admin");
		userMap.put("3", "Anonymous");
		List<Map.Entry<String, String>> entryList = new ArrayList<>(userMap.entrySet());
		// generate random index
		int randomIndex = random.nextInt(entryList.size());
		// get random key value pair
		return entryList.get(randomIndex);
	}


	private void sendMQMessage() {
		// Only paging is set on this request, so the message carries what find returns for it,
		// capped at the first 1000 rows. Rows past that are left out of the message.
		BaggageMarkupPolicyPageReq req = new BaggageMarkupPolicyPageReq();
		try {
			req.setPageNum(1);
			req.setPageSize(1000);
			PageInfo<BaggageMarkupPolicyInfo> page = pageByCondition(req);
			log.info("BaggageMarkupPolicy send message is {}", JSON.toJSONString(page));
			GeneralMessage message = new GeneralMessage();
			message.setBizValue(page.getList());
			policyProducer.sendMessage("policy", "baggageMarkupPolicy", message);
		} catch (Exception e) {
			log.warn("发送baggageMarkupPolicy消息出现失败，原因:{}", e);
		}
	}
}
