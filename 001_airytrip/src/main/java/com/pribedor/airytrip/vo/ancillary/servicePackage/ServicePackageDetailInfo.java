/*
 * Builds one passenger's service package detail from an order item and its parent order, taking
 * passenger number, category, rule details and sale price from the item and currency from the
 * order.
 */
package com.pribedor.airytrip.vo.ancillary.servicePackage;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Map;

@Data
@ApiModel("服务包详细信息")
public class ServicePackageDetailInfo {
    /**
     * Defaults to "ALL"; the constructor never sets it, so every instance keeps that value unless
     * a setter changes it.
     */
    @ApiModelProperty("服务包航段号")
    private String segmentNo = "ALL";

    @ApiModelProperty("乘客号")
    private String passengerNo;

    @ApiModelProperty("乘客姓名")
    private String passengerName;

    @ApiModelProperty("服务包类型")
    private String servicePackageType;

    @ApiModelProperty("服务包详细信息")
    private Map<String, String> insuranceDetailMap;

    @ApiModelProperty("支付价格")
    private BigDecimal amount;

    @ApiModelProperty("支付币种")
    private String currency;

    public ServicePackageDetailInfo(ServiceOrderItem serviceOrderItem, ServiceOrder serviceOrder) {
        passengerNo = serviceOrderItem.getPassengerNo();
        servicePackageType = serviceOrderItem.getServiceCategory();
        // The item's rule details arrive as a JSON string and fastjson parses them into this map.
        insuranceDetailMap = JSONObject.parseObject(serviceOrderItem.getRuleDetailMap(), Map.class);
        amount = serviceOrderItem.getSalePrice();
        currency = serviceOrder.getCurrency();
    }
}
