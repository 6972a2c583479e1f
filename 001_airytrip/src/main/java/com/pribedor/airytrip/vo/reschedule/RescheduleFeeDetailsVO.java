/*
 * Groups the fee breakdowns of a reschedule by category (flight, baggage, check-in seat, insurance
 * and service package), each held as a RescheduleFeeDetails. Lombok @Data generates the accessors,
 * equals, hashCode and toString. The Swagger annotations describe the model in the generated API
 * docs.
 */
package com.pribedor.airytrip.vo.reschedule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 改期费用详情
 *
 */
@Data
@ApiModel("reschedule-feeDetails")
public class RescheduleFeeDetailsVO implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 机票费用详情
     */
    @ApiModelProperty(value = "机票费用详情")
    private RescheduleFeeDetails flightFeeDetail;
    /**
     * 行李费用详情
     */
    @ApiModelProperty(value = "行李费用详情")
    private RescheduleFeeDetails baggageFeeDetail;
    /**
     * 值机选座费用详情
     */
    @ApiModelProperty(value = "值机选座费用详情")
    private RescheduleFeeDetails checkinSeatFeeDetail;
    /**
     * 保险费用详情
     */
    @ApiModelProperty(value = "保险费用详情")
    private RescheduleFeeDetails insuranceFeeDetail;

    /**
     * 服务包费用详情
     */
    @ApiModelProperty(value = "服务包费用详情")
    private RescheduleFeeDetails servicePackageFeeDetail;

}
