/*
 * Groups refund fee details by product kind, such as flight, baggage, check-in seat and several
 * ancillary kinds, with each kind in its own RefundFeeDetailsNew. RefundConfirmDetailNew exposes
 * this object as feeDetails. The fields are independent reference fields, so each stays null until
 * it is set.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("refund-feeDetails")
public class RefundFeeDetailsVONew implements Serializable {

    /**
     * The fixed serialVersionUID keeps the serialized form compatible as long as the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机票费用详情")
    private RefundFeeDetailsNew  flightFeeDetail;

    @ApiModelProperty("行李费用详情")
    private RefundFeeDetailsNew baggageFeeDetail;

    @ApiModelProperty("值机选座费用详情")
    private RefundFeeDetailsNew checkinSeatFeeDetail;

    /**
     * This field and the ones after it are named by abbreviations, used as they stand. Each has
     * the same type as flightFeeDetail.
     */
    @ApiModelProperty("BRB费用详情")
    private RefundFeeDetailsNew brbFeeDetail;

    @ApiModelProperty("RP费用详情")
    private RefundFeeDetailsNew rpFeeDetail;

    @ApiModelProperty("CFAR费用详情")
    private RefundFeeDetailsNew cfarFeeDetail;

    @ApiModelProperty("AH费用详情")
    private RefundFeeDetailsNew ahFeeDetail;

    @ApiModelProperty("SMS费用详情")
    private RefundFeeDetailsNew smsFeeDetail;

    @ApiModelProperty("CFAR_Self费用详情")
    private RefundFeeDetailsNew cfarSelfFeeDetail;

    @ApiModelProperty("CIM费用详情")
    private RefundFeeDetailsNew cimFeeDetail;



}
