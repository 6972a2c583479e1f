/*
 * Builds one passenger's insurance cost-and-profit row for an API response from an insurance order
 * item and its parent order. The constructor copies the passenger number, insurance type, sale
 * price and mark-up price from the item and the currency from the order. It leaves passengerName,
 * passengerType and profitPrice null, so the caller must fill them in through the Lombok setters.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@ApiModel(value = "保险详细信息")
@Data
public class InsuranceCostProfitInfo {

    public InsuranceCostProfitInfo(InsuranceOrderItem insuranceOrderItem, InsuranceOrder insuranceOrder){
        this.passengerNo = insuranceOrderItem.getPassengerNo();
        this.insuranceItemType = insuranceOrderItem.getInsuranceType();
        // The item's sale price serves as the cost here, so cost and paid amount come from two
        // different item fields.
        this.costPrice = insuranceOrderItem.getSalePrice();
        this.markUpPrice = insuranceOrderItem.getMarkUpPrice();
        this.currency = insuranceOrder.getCurrency();

    }

    @ApiModelProperty(value = "行李航段号")
    private String segmentNo = "ALL";

    @ApiModelProperty(value = "乘客号")
    private String passengerNo;

    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

    @ApiModelProperty(value = "乘客类型")
    private String passengerType;

    @ApiModelProperty(value = "保险类型")
    private String insuranceItemType;

    @ApiModelProperty(value = "保险成本金额")
    private BigDecimal costPrice;

    @ApiModelProperty(value = "支付价格")
    private BigDecimal markUpPrice;

    @ApiModelProperty(value = "支付币种")
    private String currency;

    @ApiModelProperty(value = "保险利润")
    private BigDecimal profitPrice;
}
