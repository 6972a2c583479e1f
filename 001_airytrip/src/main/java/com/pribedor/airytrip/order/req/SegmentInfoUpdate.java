/*
 * Request data for one flight segment's booking references: three optional identifiers, plus a
 * segment name that bean validation rejects when it is null, empty or whitespace-only.
 */
package com.pribedor.airytrip.order.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import javax.validation.constraints.NotBlank;

@Accessors(chain = true)
@Data
public class SegmentInfoUpdate {

    @ApiModelProperty("航司大编")
    private String airPnr;

    @ApiModelProperty("GDS小编")
    private String pnr;

    @ApiModelProperty("票号")
    private String ticketNo;

    @NotBlank
    @ApiModelProperty("航段名称")
    private String segmentName;
}
