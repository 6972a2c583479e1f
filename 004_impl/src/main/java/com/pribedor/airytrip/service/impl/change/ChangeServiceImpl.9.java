package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.ChangHistoryReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceResp;
import com.pribedor.airytrip.change.resp.ChangHistoryResp;
import com.pribedor.airytrip.dao.change.OrderChangeHistoryMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeHistory;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangeServiceImpl implements IChangeService {
	private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

	@Autowired
	private ExchangeRateClient exchangeRateClient;

	@Autowired
	private OrderChangeMapper orderChangeMapper;

	@Autowired
	private OrderGeneralMapper orderGeneralMapper;

	@Autowired
	private OrderChangeHistoryMapper orderChangeHistoryMapper;

	/**
	 * This is a soft delete: the row is kept with isLogicDelete set to 1. The return value is the
	 * affected row count, which is 0 when no change order has that number.
	 */
	@Override
	public Integer logicDelete(String changeNo) {
		log.info("logicDelete类,changeNo:{}", changeNo);
		//修改订单状态为已逻辑删除
		int update = orderChangeMapper.update(null, new LambdaUpdateWrapper<OrderChange>()
				.set(OrderChange::getIsLogicDelete, 1)
				.set(OrderChange::getUpdateTime, LocalDateTime.now())
				.set(OrderChange::getUpdateUser, SecurityUtils.getUserId())
				.eq(OrderChange::getChangeOrderNo, changeNo));

		return update;
	}

	/**
	 * Any exception is logged and turned into an error response rather than rethrown. This
	 * includes a null old or new value in the request, because toJSONString is called on each.
	 */
	@Override
	public ResponseData changeHistoryLog(ChangHistoryReq changHistoryReq) {
		log.info("changeHistoryLog类,changHistoryReq:{}",JSON.toJSONString(changHistoryReq));
		try {
			OrderChangeHistory orderChangeHistory = new OrderChangeHistory();
			orderChangeHistory.setChangeOrderNo(changHistoryReq.getChangeNo());
			orderChangeHistory.setOldValue(changHistoryReq.getOldValue().toJSONString());
			orderChangeHistory.setNewValue(changHistoryReq.getNewValue().toJSONString());
			LocalDateTime now = LocalDateTime.now();
			orderChangeHistory.setCreateTime(now);
			orderChangeHistory.setUpdateTime(now);
			String userId = SecurityUtils.getUserId();
			orderChangeHistory.setCreateUser(userId);
			orderChangeHistory.setUpdateUser(userId);
			orderChangeHistoryMapper.insert(orderChangeHistory);
		}catch (Exception e){
			log.error("changeHistoryLog类,error:",e);
			return ResponseData.error();
		}
		return ResponseData.success();
	}

	@Override
	public List<ChangHistoryResp> getHistoryLog(String changeNo) {
		log.info("getHistoryLog类,changeNo:{}",changeNo);
		List<OrderChangeHistory> orderChangeHistories = orderChangeHistoryMapper.selectList(new LambdaQueryWrapper<OrderChangeHistory>().eq(OrderChangeHistory::getChangeOrderNo, changeNo));
		List<ChangHistoryResp> changHistoryResps = new ArrayList<>();
		ChangHistoryResp changHistoryResp;
		for (OrderChangeHistory orderChangeHistory: orderChangeHistories){
			changHistoryResp = new ChangHistoryResp();
			changHistoryResp.setChangeNo(orderChangeHistory.getChangeOrderNo());
			// A null old value leaves oldValue unset on the response instead of producing an empty
			// object.
			if(orderChangeHistory.getOldValue()!=null){
				JSONObject oldValueJson;
				try{
					oldValueJson = JSON.parseObject(orderChangeHistory.getOldValue(), JSONObject.class);
					changHistoryResp.setOldValue(oldValueJson);
				}catch (Exception e){
					// Text that fails to parse as JSON is kept as is, wrapped under the key
					// "OldValue". The new-value fallback uses "newValue", so readers must expect
					// both spellings.
					oldValueJson= new JSONObject();
					oldValueJson.put("OldValue", orderChangeHistory.getOldValue());
					changHistoryResp.setOldValue(oldValueJson);
				}
			}
			JSONObject newValueJson;
			try{
				newValueJson = JSON.parseObject(orderChangeHistory.getNewValue(), JSONObject.class);
				changHistoryResp.setNewValue(newValueJson);
			}catch (Exception e){
				newValueJson= new JSONObject();
				newValueJson.put("newValue", orderChangeHistory.getNewValue());
				changHistoryResp.setNewValue(newValueJson);
			}
			changHistoryResp.setCreateTime(orderChangeHistory.getCreateTime());
			changHistoryResp.setCreateUser(orderChangeHistory.getCreateUser());
			changHistoryResps.add(changHistoryResp);
		}
		return changHistoryResps;
	}


	/**
	 * Converts the price gap, and for product type 1 also the change penalty and service fee, into
	 * one target currency and totals them. Type 1 uses the order's own currency, type 2 always
	 * uses USD, and any other type returns null. Type and productType must be non-null, since they
	 * are unboxed when compared with the int literals.
	 */
	@Override
	public ChangeCalculatePriceResp calculateChangePrice(ChangeCalculatePriceReq changeCalculatePriceReq) {
		log.info("calculateChangePrice类,changeCalculatePriceReq:{}",JSON.toJSONString(changeCalculatePriceReq));
		String orderNo = changeCalculatePriceReq.getOrderNo();
		String changeNo = changeCalculatePriceReq.getChangeNo();
		//价差
		BigDecimal priceGap = changeCalculatePriceReq.getPriceGap();
		//价差币种
		String priceGapCurrency = changeCalculatePriceReq.getPriceGapCurrency();
		//变更罚金
		BigDecimal changePenalty = changeCalculatePriceReq.getChangePenalty();
		//变更罚金币种
		String changePenaltyCurrency = changeCalculatePriceReq.getChangePenaltyCurrency();
		//服务费
		BigDecimal serviceFee = changeCalculatePriceReq.getServiceFee();
		//服务费商币种
		String serviceFeeCurrency = changeCalculatePriceReq.getServiceFeeCurrency();
		Integer type = changeCalculatePriceReq.getType();
		Integer productType = changeCalculatePriceReq.getProductType();
		ChangeCalculatePriceResp changeCalculatePriceResp = new ChangeCalculatePriceResp();
		changeCalculatePriceResp.setOrderNo(orderNo);
		changeCalculatePriceResp.setChangeNo(changeNo);
		changeCalculatePriceResp.setType(type);
		changeCalculatePriceResp.setProductType(productType);
		//币种汇率
		JSONObject rateJson = new JSONObject();
		// When changeNo is given, the change order must exist. Without changeNo, or with a blank
		// stored exchangeRate, rateJson stays empty and every rate comes from the same-currency
		// check or the client.
		if(StringUtils.isNotBlank(changeNo)){
			OrderChange orderChange = orderChangeMapper.selectOne(new LambdaUpdateWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeNo));
			String exchangeRate = orderChange.getExchangeRate();
			if(StringUtils.isNotBlank(exchangeRate)){
				rateJson = JSONObject.parseObject(exchangeRate);
			}
		}
		//用户端计算
		if(1==type){
			OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo));
			String orderCurrency = orderGeneral.getOrderCurrency();
			BigDecimal priceGapRate;
			// Rates are resolved in a fixed order: the "FROM-TO" key in the change order's stored
			// exchangeRate JSON, then 1 when both currencies match, and only then a live call to
			// the exchange rate client. A stored rate therefore wins over a fresh quote, even for
			// the same currency.
			if(rateJson.containsKey(priceGapCurrency + "-" + orderCurrency)){
				priceGapRate = rateJson.getBigDecimal(priceGapCurrency + "-" + orderCurrency);
			}else{
				if(priceGapCurrency.equals(orderCurrency)){
					priceGapRate = BigDecimal.ONE;
				}else {
					CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
					priceGapRate = exchangeRate.getExChangeRate();
				}
			}
			// Only product type 1 adds the penalty and fee. Any other product type charges the
			// converted price gap alone, so the penalty and fee fields and their currencies are
			// then never read.
			if(1==productType){
				BigDecimal changePenaltyRate;
				if(rateJson.containsKey(changePenaltyCurrency + "-" + orderCurrency)){
					changePenaltyRate = rateJson.getBigDecimal(changePenaltyCurrency + "-" + orderCurrency);
				}else{
					if(changePenaltyCurrency.equals(orderCurrency)){
						changePenaltyRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, orderCurrency);
						changePenaltyRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal serviceFeeRate;
				if(rateJson.containsKey(serviceFeeCurrency + "-" + orderCurrency)){
					serviceFeeRate = rateJson.getBigDecimal(serviceFeeCurrency + "-" + orderCurrency);
				}else{
					if(serviceFeeCurrency.equals(orderCurrency)){
						serviceFeeRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, orderCurrency);
						serviceFeeRate = exchangeRate.getExChangeRate();
					}
				}
				// Example: a gap of 100 at rate 0.5, a penalty of 20 at rate 1 and a fee of 10 at
				// rate 2 give 50 + 20 + 20 = 90 before DealPriceUtil applies the target currency's
				// carry rule.
				BigDecimal userTotal = priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
				changeCalculatePriceResp.setAmountCurrency(orderCurrency);
			}else{
				BigDecimal userTotal = priceGap.multiply(priceGapRate);
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
				changeCalculatePriceResp.setAmountCurrency(orderCurrency);
			}
			return changeCalculatePriceResp;
		}else if (2 == type){
			// Supplier-side amounts are always priced in USD, whatever the order currency is.
			String supplierCurrency = "USD";
			BigDecimal priceGapRate;
			if(rateJson.containsKey(priceGapCurrency + "-" + supplierCurrency)){
				priceGapRate = rateJson.getBigDecimal(priceGapCurrency + "-" + supplierCurrency);
			}else{
				if(priceGapCurrency.equals(supplierCurrency)){
					priceGapRate = BigDecimal.ONE;
				}else {
					CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, supplierCurrency);
					priceGapRate = exchangeRate.getExChangeRate();
				}
			}
			if(1==productType){
				BigDecimal changePenaltyRate;
				if(rateJson.containsKey(changePenaltyCurrency + "-" + supplierCurrency)){
					changePenaltyRate = rateJson.getBigDecimal(changePenaltyCurrency + "-" + supplierCurrency);
				}else{
					if(changePenaltyCurrency.equals(supplierCurrency)){
						changePenaltyRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, supplierCurrency);
						changePenaltyRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal serviceFeeRate;
				if(rateJson.containsKey(serviceFeeCurrency + "-" + supplierCurrency)){
					serviceFeeRate = rateJson.getBigDecimal(serviceFeeCurrency + "-" + supplierCurrency);
				}else{
					if(serviceFeeCurrency.equals(supplierCurrency)){
						serviceFeeRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, supplierCurrency);
						serviceFeeRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal userTotal = priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(supplierCurrency)));
				changeCalculatePriceResp.setAmountCurrency(supplierCurrency);
			}else{
				BigDecimal userTotal = priceGap.multiply(priceGapRate);
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(supplierCurrency)));
				changeCalculatePriceResp.setAmountCurrency(supplierCurrency);
			}
			return changeCalculatePriceResp;
		}
		return null;
	}

	private static char generateRandomUpperCaseLetter() {
		Random random = new Random();
		int randomNumber = random.nextInt(26); // 0-25的随机数
		return (char) (65 + randomNumber); // 通过ASCII码转换为大写字母
	}

	/**
	 * The format is "ADP", an 8-digit yyyyMMdd date, one letter from A to Z and a number from 0 to
	 * 9999. The number is not zero-padded, so the length of the result varies.
	 */
	private static String generateAdPaymentOrderNo(){
		return "ADP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + generateRandomUpperCaseLetter() + new Random().nextInt(10000);
	}
}
