/*
 * Holds one platform-side check-in seat order as plain data: sale amount and currency, items,
 * payments, cost and profit, journeys, one passenger, financial entries, times and channel. Lombok
 * @Data supplies the accessors and value methods, and no field is validated or derived from
 * another.
 */
package com.pribedor.airytrip.vo.ancillary.checkInSeat;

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

@ApiModel(value = "辅营值机选座-平台订单")
@Data
public class AncillaryCheckInSeatInfoVO {
    @ApiModelProperty(value = "值机选座单号")
    private String checkInSeatOrderNo;
    @ApiModelProperty(value = "订单状态")
    private String status;
    @ApiModelProperty(value = "支付金额")
    private String totalSalePrice;
    @ApiModelProperty(value = "支付币种")
    private String currency;
    @ApiModelProperty(value = "辅营行李信息")
    private List<AncillaryInfo> ancillaryInfoList;
    @ApiModelProperty(value = "支付信息")
    private List<PaymentDetailInfo> paymentDetailInfoList;
    @ApiModelProperty(value = "成本利润信息")
    private AncillaryCostProfitInfo costProfitInfo;
    @ApiModelProperty(value = "行程信息")
    private List<JourneyDetailInfo> journeyInfoList;
    @ApiModelProperty(value = "乘客信息")
    private PassengerInfo passengerInfo;
    /**
     * This is the only field given a starting value: a new, empty, mutable Guava list. A fresh
     * instance therefore returns an empty list instead of null, and callers can add to it
     * directly. The other lists start as null until set.
     */
    @ApiModelProperty(value = "财务信息")
    private List<FinancialInfo> financialInfoList = Lists.newArrayList();
    /**
     * The times are plain strings with no format enforced here.
     */
    @ApiModelProperty(value = "创建时间")
    private String createTime;
    @ApiModelProperty(value = "支付时间")
    private String payTime;
    @ApiModelProperty(value = "出票时间")
    private String issueTime;
    @ApiModelProperty(value = "渠道")
    private String channel;
}
