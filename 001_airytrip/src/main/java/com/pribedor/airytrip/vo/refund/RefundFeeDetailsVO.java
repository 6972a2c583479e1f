/*
 * Groups refund fee breakdowns by product: flight, baggage, check-in seat selection, insurance and
 * service package. Each one reuses the RefundFeeDetails shape, and a product stays null until it
 * is set.
 */
package com.pribedor.airytrip.vo.refund;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * refund-feeDetails VO
 */
@Data
@ApiModel("refund-feeDetails")
public class RefundFeeDetailsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机票费用详情")
    private RefundFeeDetails flightFeeDetail;

    @ApiModelProperty("行李费用详情")
    private RefundFeeDetails baggageFeeDetail;

    @ApiModelProperty("值机选座费用详情")
    private RefundFeeDetails checkinSeatFeeDetail;

    @ApiModelProperty("保险费用详情")
    private RefundFeeDetails insuranceFeeDetail;

    @ApiModelProperty("服务包费用详情")
    private RefundFeeDetails servicePackageFeeDetail;

}
