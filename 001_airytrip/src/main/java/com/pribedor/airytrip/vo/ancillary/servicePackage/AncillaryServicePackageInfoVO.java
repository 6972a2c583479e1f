/*
 * Holds one platform order for an ancillary service package as the API returns it: order number,
 * status, paid amount and currency as strings, package items, cost and profit, journeys,
 * passenger, finance entries and timestamps. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and the Swagger annotations document each field.
 */
package com.pribedor.airytrip.vo.ancillary.servicePackage;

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

@ApiModel("辅营服务包-平台订单")
@Data
public class AncillaryServicePackageInfoVO {
    @ApiModelProperty("服务包单号")
    private String insuranceOrderNo;

    @ApiModelProperty("订单状态")
    private String status;

    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;

    @ApiModelProperty("支付币种")
    private String currency;

    @ApiModelProperty("辅营服务包信息")
    private List<AncillaryInfo> servicePackageInfoList;

    @ApiModelProperty("成本利润信息")
    private AncillaryCostProfitInfo costProfitInfo;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;

    /**
     * Only this list starts as an empty Guava ArrayList, so callers can add financial entries
     * without a null check; the other reference fields stay null until set.
     */
    @ApiModelProperty("财务信息")
    private List<FinancialInfo> financialInfoList = Lists.newArrayList();

    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("支付时间")
    private String payTime;

    @ApiModelProperty("出票时间")
    private String issueTime;
}
