/*
 * Builds one passenger's insurance detail row for display, from either a customer insurance item
 * with its order or a merchant insurance item with its order. Both constructors turn the raw type
 * code into a display name, parse the item's rule-detail JSON text into a map and take the
 * currency from the order. They differ in the price source, and only the merchant path sets a
 * policy number.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Map;

@ApiModel(value = "保险详细信息")
@Data
public class InsuranceDetailInfo {

    public InsuranceDetailInfo(InsuranceOrderItem insuranceOrderItem, InsuranceOrder insuranceOrder){
        // In the mapping below, StrUtil.equals compares case-sensitively, so "WITHDRAWAL" becomes
        // "Koala Flex" while "withdrawal", any other unknown code or null passes through
        // unchanged.
        this.passengerNo = insuranceOrderItem.getPassengerNo();
        // map the raw insurance type code to its display name
        this.insuranceItemType =
                StrUtil.equals(insuranceOrderItem.getInsuranceType(), "WITHDRAWAL")
                        ? "Koala Flex" :
                        StrUtil.equals(insuranceOrderItem.getInsuranceType(), "essential")
                                ? "AirHelp Plus Essential"
                                : StrUtil.equals(insuranceOrderItem.getInsuranceType(), "complete")
                                ? "AirHelp Plus Complete"
                                : StrUtil.equals(insuranceOrderItem.getInsuranceType(), "COMPREHENSIVE")
                                ? "CIM" : insuranceOrderItem.getInsuranceType();
        // The JSON is parsed into a raw Map, so each entry keeps the type the JSON gives it, such
        // as a number.
        this.insuranceDetailMap = JSONObject.parseObject(insuranceOrderItem.getRuleDetailMap(), Map.class);
        // The sale price is copied as it is, with no zero default, so a missing price leaves
        // amount null.
        this.amount = insuranceOrderItem.getSalePrice();
        this.currency = insuranceOrder.getCurrency();

    }

    /**
     * The merchant path reads the to-price instead of the sale price and also records the policy
     * number.
     */
    public InsuranceDetailInfo(MerchantInsuranceItem merchantInsuranceItem, MerchantInsuranceOrder merchantInsuranceOrder){
        this.passengerNo = merchantInsuranceItem.getPassengerNo();
        // map the raw insurance type code to its display name
        this.insuranceItemType =
                StrUtil.equals(merchantInsuranceItem.getInsuranceType(), "WITHDRAWAL")
                        ? "Koala Flex" :
                        StrUtil.equals(merchantInsuranceItem.getInsuranceType(), "essential")
                                ? "AirHelp Plus Essential"
                                : StrUtil.equals(merchantInsuranceItem.getInsuranceType(), "complete")
                                ? "AirHelp Plus Complete"
                                : StrUtil.equals(merchantInsuranceItem.getInsuranceType(), "COMPREHENSIVE")
                                ? "CIM" : merchantInsuranceItem.getInsuranceType();
        this.insuranceDetailMap = JSONObject.parseObject(merchantInsuranceItem.getRuleDetailMap(), Map.class);
        // Only this constructor sets the policy number, so customer-order rows keep it null.
        this.policyNumber = merchantInsuranceItem.getPolicyNumber();
        // A missing to-price becomes zero, so amount is never null on this path.
        BigDecimal price = merchantInsuranceItem.getToPrice()==null?new BigDecimal(0):merchantInsuranceItem.getToPrice();
        this.amount = price;
        this.currency = merchantInsuranceOrder.getCurrency();

    }

    @ApiModelProperty(value = "保险航段号")
    private String segmentNo = "ALL";

    @ApiModelProperty(value = "乘客号")
    private String passengerNo;

    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

    @ApiModelProperty(value = "保险类型")
    private String insuranceItemType;

    @ApiModelProperty(value = "保险详细信息")
    private Map<String, String> insuranceDetailMap;

    @ApiModelProperty(value = "保单号")
    private String policyNumber;

    @ApiModelProperty(value = "支付价格")
    private BigDecimal amount;

    @ApiModelProperty(value = "支付币种")
    private String currency;
}
