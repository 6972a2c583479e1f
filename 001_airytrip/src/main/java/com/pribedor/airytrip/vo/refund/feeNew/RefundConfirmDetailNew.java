/*
 * Carries the data for one order's refund-confirmation response: the order number, customer and
 * supplier fare rules, passengers, journeys, a nested fee breakdown and the payment gateway type.
 * Lombok @Data generates the accessors, equals, hashCode and toString, and the Swagger annotations
 * document each field.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@ApiModel("退改确认-详情订单")
public class RefundConfirmDetailNew implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单号")
    private String orderNo;

    /**
     * Both rule maps share one shape, a string key mapping to a list of per-segment penalties; the
     * class does not fix what the keys mean.
     */
    @ApiModelProperty("客规信息")
    private Map<String, List<PenaltyWithSegment>> faraRules;

    @ApiModelProperty("供应商客规")
    private Map<String, List<PenaltyWithSegment>> supplierFaraRules;

    @ApiModelProperty("乘客信息")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("费用详情")
    private RefundFeeDetailsVONew feeDetails;

    @ApiModelProperty("支付网关类型")
    private String gateWayType;

}
