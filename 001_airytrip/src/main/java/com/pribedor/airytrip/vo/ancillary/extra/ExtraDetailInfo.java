/*
 * Builds one row for an extra ancillary service bought for a passenger. The source is either a
 * platform order item with its order, or a merchant item with its merchant order. Each constructor
 * copies the passenger number, turns the service type into a display label, parses the rule-detail
 * JSON into a map, and takes the amount and the order's currency.
 */
package com.pribedor.airytrip.vo.ancillary.extra;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Optional;

@Data
@ApiModel("额外详细信息")
public class ExtraDetailInfo {

    /**
     * 默认显示ALL， 全行程
     */
    @ApiModelProperty("额外航段号")
    private String segmentNo = "ALL";

    @ApiModelProperty("乘客号")
    private String passengerNo;

    @ApiModelProperty("乘客姓名")
    private String passengerName;

    @ApiModelProperty("额外服务类型")
    private String extraItemType;

    @ApiModelProperty("额外服务详细信息")
    private Map<String, String> extraDetailMap;

    @ApiModelProperty("保单号")
    private String policyNumber;

    @ApiModelProperty("支付价格")
    private BigDecimal amount;

    @ApiModelProperty("支付币种")
    private String currency;

    public ExtraDetailInfo(ExtraOrderItem extraOrderItem, ExtraOrder extraOrder) {
        this.passengerNo = extraOrderItem.getPassengerNo();
        // "AIRPORT_LOUNGES" becomes "Airport Lounge" and "ESIM" becomes "eSIM"; any other value
        // passes through unchanged, and null-safe StrUtil.equals lets a null type stay null.
        this.extraItemType = StrUtil.equals(extraOrderItem.getExtraType(), "AIRPORT_LOUNGES") ? "Airport Lounge" : (StrUtil.equals(extraOrderItem.getExtraType(), "ESIM") ? "eSIM" : extraOrderItem.getExtraType());
        this.extraDetailMap = JSONObject.parseObject(extraOrderItem.getRuleDetailMap(), Map.class);
        // The platform path takes the item's sale price, while the merchant path below uses
        // toPrice.
        this.amount = extraOrderItem.getSalePrice();
        this.currency = extraOrder.getCurrency();
    }

    public ExtraDetailInfo(MerchantExtraItem merchantExtraItem, MerchantExtraOrder merchantExtraOrder) {
        this.passengerNo = merchantExtraItem.getPassengerNo();
        this.extraItemType = StrUtil.equals(merchantExtraItem.getExtraType(), "AIRPORT_LOUNGES") ? "Airport Lounge" : (StrUtil.equals(merchantExtraItem.getExtraType(), "ESIM") ? "eSIM" : merchantExtraItem.getExtraType());
        this.extraDetailMap = JSONObject.parseObject(merchantExtraItem.getRuleDetailMap(), Map.class);
        this.policyNumber = merchantExtraItem.getPolicyNumber();
        // A missing toPrice becomes zero, so amount is not null on this path; for example, a null
        // toPrice yields amount 0.
        BigDecimal toPrice = Optional.ofNullable(merchantExtraItem.getToPrice()).orElse(new BigDecimal(0));
        BigDecimal price = toPrice;
        this.amount = price;
        this.currency = merchantExtraOrder.getCurrency();
    }

}
