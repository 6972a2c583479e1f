/*
 * Request body for submitting a date change on an order, bundling its passengers, the new journey,
 * fees and offer type; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.change.req;

import com.pribedor.airytrip.change.resp.ChangeDetailsJourney;
import com.pribedor.airytrip.change.resp.FeeDetails;
import com.pribedor.airytrip.order.resp.PassengerDetails;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class SubmitChangeReq {

    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("正常行程是产品单号，改期行程是改期单号")
    private List<PassengerDetails> passengerDetailsList;

    @ApiModelProperty("ChangeDetails")
    private ChangeDetailsJourney changeDetails;

    @ApiModelProperty("FeeDetails")
    private FeeDetails feeDetails;

    @ApiModelProperty("offerType")
    private String offerType;

    /**
     * Boxed Integer, so an omitted value stays null instead of defaulting to 0, which would read
     * as voluntary.
     */
    @ApiModelProperty("改期类型:0自愿  1非自愿")
    private Integer changeType;
    
    @ApiModelProperty("remark")
    private String remark;

}
