/*
 * Holds one platform order for ancillary baggage as a plain data object. Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString, and the Swagger annotations describe each
 * field in the API documentation.
 */
package com.pribedor.airytrip.vo.ancillary.baggage;

import com.google.common.collect.Lists;
import com.pribedor.airytrip.vo.ancillary.FinancialInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;
import com.pribedor.airytrip.vo.ancillary.paymentInfo.PaymentDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "辅营行李-平台订单")
@Data
public class AncillaryBaggageInfoVO {

    @ApiModelProperty("行李单号")
    private String baggageOrderNo;

    @ApiModelProperty("订单状态")
    private String status;

    /**
     * The amount is kept as a string, so this class does no numeric parsing or rounding. It should
     * be read together with the currency field below.
     */
    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;

    @ApiModelProperty("支付币种")
    private String currency;

    @ApiModelProperty("辅营行李信息")
    private List<AncillaryInfo> ancillaryInfoList;

    @ApiModelProperty("支付信息")
    private List<PaymentDetailInfo> paymentDetailInfoList;

    @ApiModelProperty("成本利润信息")
    private AncillaryCostProfitInfo costProfitInfo;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;

    /**
     * Only this list starts as an empty mutable list, so a newly built object returns a non-null
     * list that callers can add to. The other lists stay null until they are set.
     */
    @ApiModelProperty("财务信息")
    private List<FinancialInfo> financialInfoList = Lists.newArrayList();

    /**
     * Timestamps are stored as unvalidated strings, so any format passes through unchanged.
     */
    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("支付时间")
    private String payTime;

    @ApiModelProperty("出票时间")
    private String issueTime;

    @ApiModelProperty("渠道")
    private String channel;
}
