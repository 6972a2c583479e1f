/*
 * Holds one ancillary insurance supply order for API responses: order numbers, status, paid amount
 * and currency, insured items, journey segments, passenger and supplier. Lombok @Data generates
 * the accessors, equals, hashCode and toString, and Swagger annotations document each field.
 */
package com.pribedor.airytrip.vo.ancillary.insurance.merchant;

import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营保险-供应订单")
public class AncillaryMerchantInsuranceInfoVO {

    @ApiModelProperty("保险单号")
    private String insuranceOrderNo;
    @ApiModelProperty("商户订单号")
    private String merchantOrderNo;
    @ApiModelProperty("订单状态")
    private String status;
    /**
     * The paid amount is a String, so numeric parsing and formatting happen outside this class;
     * read it together with currency.
     */
    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;
    @ApiModelProperty("支付币种")
    private String currency;
    @ApiModelProperty("辅营保险信息")
    private List<AncillaryInfo> insuranceDetailInfoList;
    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;
    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;
    @ApiModelProperty("供应商")
    private String provider;
    @ApiModelProperty("供应商ID")
    private String supplierId;
    /**
     * Creation, payment and issue times are plain Strings whose format is set by whoever fills
     * them.
     */
    @ApiModelProperty("创建时间")
    private String createTime;
    @ApiModelProperty("支付时间")
    private String payTime;
    @ApiModelProperty("出票时间")
    private String issueTime;

}
