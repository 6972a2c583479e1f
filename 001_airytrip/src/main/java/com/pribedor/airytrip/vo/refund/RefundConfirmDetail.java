/*
 * Gathers what a refund or change confirmation shows: customer and supplier fare rules per
 * segment, passengers, journeys, the refund type and the fee breakdown.
 */
package com.pribedor.airytrip.vo.refund;

import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel("退改确认-详情订单")
@Data
public class RefundConfirmDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Customer rules here and supplier rules below share the PenaltyWithSegment type, so both can
     * be read side by side.
     */
    @ApiModelProperty("客规信息")
    private List<PenaltyWithSegment> faraRules;

    @ApiModelProperty("供应商客规")
    private List<PenaltyWithSegment> supplierFaraRules;

    @ApiModelProperty("乘客信息")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    /**
     * The refund type and fee details are single objects, one per confirmation.
     */
    @ApiModelProperty("退改类型")
    private RefundTypeVO refundTypeVO;
    @ApiModelProperty("费用详情")
    private RefundFeeDetailsVO feeDetails;
}
