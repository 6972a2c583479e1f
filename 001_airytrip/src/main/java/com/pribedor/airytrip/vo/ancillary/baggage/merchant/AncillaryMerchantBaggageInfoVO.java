/*
 * Holds one supplier-side ancillary baggage order as plain data: order numbers, status, amount
 * paid and currency, supplied items, journeys, one passenger, the supplier and three times. Lombok
 * @Data generates the accessors, equals, hashCode and toString. The Swagger annotations only feed
 * API documentation, so no field is checked or converted here.
 */
package com.pribedor.airytrip.vo.ancillary.baggage.merchant;

import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "辅营行李-供应订单")
@Data
public class AncillaryMerchantBaggageInfoVO {
    @ApiModelProperty(value = "行李单号")
    private String baggageOrderNo;
    @ApiModelProperty(value = "商户订单号")
    private String merchantOrderNo;
    @ApiModelProperty(value = "订单状态")
    private String status;
    /**
     * The amount is kept as text. Nothing here parses or rounds it, so its format is whatever the
     * code that fills it sets.
     */
    @ApiModelProperty(value = "支付金额")
    private String totalPromotionPrice;
    @ApiModelProperty(value = "支付币种")
    private String currency;
    @ApiModelProperty(value = "辅营供应行李信息")
    private List<AncillaryInfo> ancillaryInfoList;
    @ApiModelProperty(value = "行程信息")
    private List<JourneyDetailInfo> journeyInfoList;
    @ApiModelProperty(value = "乘客信息")
    private PassengerInfo passengerInfo;
    @ApiModelProperty(value = "供应商")
    private String provider;
    @ApiModelProperty(value = "供应商ID")
    private String supplierId;
    @ApiModelProperty(value = "创建时间")
    private String createTime;
    @ApiModelProperty(value = "支付时间")
    private String payTime;
    @ApiModelProperty(value = "出票时间")
    private String issueTime;
}
