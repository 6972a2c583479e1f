/*
 * Describes one platform order for an extra ancillary product as returned through the API: order
 * number, product type, status, paid amount and currency, the service items, the cost-profit
 * breakdown, journeys, passenger, financial entries, timestamps and channel. Lombok @Data supplies
 * accessors, equals and hashCode, and the class holds no logic of its own.
 */
package com.pribedor.airytrip.vo.ancillary.extra;

import com.google.common.collect.Lists;
import com.pribedor.airytrip.vo.ancillary.FinancialInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营额外产品-平台订单")
public class AncillaryExtraInfoVO {

    @ApiModelProperty("额外订单号")
    private String extraOrderNo;

    @ApiModelProperty("额外产品类型")
    private String extraProductType;

    @ApiModelProperty("订单状态")
    private String status;

    /**
     * The paid amount is kept as a String, unlike the BigDecimal amounts in ExtraDetailInfo, so
     * any formatting is left to whoever fills it.
     */
    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;

    @ApiModelProperty("支付币种")
    private String currency;

    @ApiModelProperty("辅营额外服务信息")
    private List<AncillaryInfo> extraDetailInfoList;

    @ApiModelProperty("成本利润信息")
    private AncillaryCostProfitInfo ancillaryExtraCostProfitInfo;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;

    /**
     * Starts as an empty Guava list, so a fresh instance returns an empty list rather than null
     * until a setter replaces it.
     */
    @ApiModelProperty("财务信息")
    private List<FinancialInfo> financialInfoList = Lists.newArrayList();

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("支付时间")
    private String payTime;

    @ApiModelProperty("出票时间")
    private String issueTime;

    @ApiModelProperty("渠道")
    private String channel;
}
