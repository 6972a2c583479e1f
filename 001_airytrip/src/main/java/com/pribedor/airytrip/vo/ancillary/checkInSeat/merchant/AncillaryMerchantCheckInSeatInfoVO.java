/*
 * Holds one merchant-side check-in seat order for exchange through APIs documented with Swagger.
 * Lombok @Data generates its getters, setters, equals, hashCode and toString. Money and timestamps
 * are all kept as strings, so callers must parse them before doing arithmetic or comparisons. The
 * ancillary items and the journeys are lists, but the passenger is a single object.
 */
package com.pribedor.airytrip.vo.ancillary.checkInSeat.merchant;

import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营值机选座-供应订单")
public class AncillaryMerchantCheckInSeatInfoVO {

    @ApiModelProperty("值机选座单号")
    private String checkInSeatOrderNo;

    @ApiModelProperty("商户订单号")
    private String merchantOrderNo;

    @ApiModelProperty("订单状态")
    private String status;

    /**
     * A String rather than a BigDecimal, so any sum or comparison needs parsing first, read
     * together with currency.
     */
    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;

    @ApiModelProperty("支付币种")
    private String currency;

    @ApiModelProperty("辅营行李信息")
    private List<AncillaryInfo> ancillaryInfoList;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    /**
     * A single PassengerInfo rather than a list, so this object can describe only one passenger.
     */
    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;

    @ApiModelProperty("供应商")
    private String provider;

    @ApiModelProperty("供应商ID")
    private String supplierId;

    /**
     * Stored as text in whatever format its producer uses, and the same goes for payTime and
     * issueTime.
     */
    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("支付时间")
    private String payTime;

    @ApiModelProperty("出票时间")
    private String issueTime;

    @ApiModelProperty("searchId")
    private String searchId;


}
