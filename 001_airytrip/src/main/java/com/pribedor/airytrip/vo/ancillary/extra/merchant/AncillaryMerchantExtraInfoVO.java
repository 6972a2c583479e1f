/*
 * Holds one supplier-side order for an ancillary extra purchase as a plain data holder. It carries
 * the order numbers, status, paid amount and currency, the bought products, journeys, passenger,
 * supplier and key times. Lombok generates the accessors, equals, hashCode and toString. The
 * Swagger annotations only describe the fields for API docs. Amounts and times stay strings, so no
 * parsing happens here.
 */
package com.pribedor.airytrip.vo.ancillary.extra.merchant;

import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Generated equals and hashCode compare every field, including the nested lists, and no setter
 * checks its input, so any field may be null.
 */
@Data
@ApiModel(value = "辅营额外-供应订单")
public class AncillaryMerchantExtraInfoVO {

    /**
     * 额外单号;
     */
    @ApiModelProperty(value = "额外单号")
    private String extraOrderNo;

    /**
     * 商户订单号
     */
    @ApiModelProperty(value = "商户订单号")
    private String merchantOrderNo;

    /**
     * A free-form string; no set of allowed status values is enforced here.
     */
    @ApiModelProperty(value = "订单状态")
    private String status;

    /**
     * 支付金额
     */
    @ApiModelProperty(value = "支付金额")
    private String totalPromotionPrice;

    /**
     * 支付币种
     */
    @ApiModelProperty(value = "支付币种")
    private String currency;

    /**
     * 辅营额外产品信息
     */
    @ApiModelProperty(value = "辅营额外产品信息")
    private List<AncillaryInfo> extraDetailInfoList;

    /**
     * 行程信息
     */
    @ApiModelProperty(value = "行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    /**
     * 乘客信息
     */
    @ApiModelProperty(value = "乘客信息")
    private PassengerInfo passengerInfo;

    /**
     * 供应商
     */
    @ApiModelProperty(value = "供应商")
    private String provider;

    /**
     * 供应商ID
     */
    @ApiModelProperty(value = "供应商ID")
    private String supplierId;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private String createTime;

    /**
     * 支付时间
     */
    @ApiModelProperty(value = "支付时间")
    private String payTime;

    /**
     * 出票时间
     */
    @ApiModelProperty(value = "出票时间")
    private String issueTime;
}
