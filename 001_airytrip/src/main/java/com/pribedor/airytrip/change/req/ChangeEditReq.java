/*
 * Lombok data holder for editing a change order: its identifiers, voluntary or involuntary type,
 * the new journey as flight segments, per-product fee details and a product type code.
 */
package com.pribedor.airytrip.change.req;

import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.order.basic.FlightInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ChangeEditReq {

    @ApiModelProperty(value = "改期订单号")
    private String changeOrderNo;

    @ApiModelProperty(value = "改期产品订单号")
    private String changeProductOrderNo;

    /**
     * The code is 0 for voluntary and 1 for involuntary, and nothing in this class checks the
     * value.
     */
    @ApiModelProperty(value = "改期类型:0自愿  1非自愿")
    private Integer changeType;

    @ApiModelProperty(value = "改期行程")
    private List<FlightInfo> changeJourney;

    @ApiModelProperty(value = "Change Details")
    private List<FeeFlightProductDetails> changeDetails;

    @ApiModelProperty(value = "改期产品类型 1:Flight 2:Baggage 3：CheckIn")
    private Integer changeProductType;
}
