/*
 * Page data for setting up a change, covering the order, its passengers, the new journey,
 * ancillary products changed with it, fees and offer type; it shares five fields with
 * SubmitChangeReq, adds changeWithTicket and lacks changeType and remark.
 */
package com.pribedor.airytrip.change.resp;

import com.pribedor.airytrip.order.resp.PassengerDetails;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ChangeConfigurationPageVoInfo {

    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("正常行程是产品单号，改期行程是改期单号")
    private List<PassengerDetails> passengerDetailsList;

    @ApiModelProperty("ChangeDetails")
    private ChangeDetailsJourney changeDetails;

    @ApiModelProperty("改期的辅营产品")
    private List<String> changeWithTicket;

    @ApiModelProperty("FeeDetails")
    private FeeDetails feeDetails;

    @ApiModelProperty("offerType")
    private String offerType;

}
