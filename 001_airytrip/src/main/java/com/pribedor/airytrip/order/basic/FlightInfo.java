/*
 * One flight of a journey, grouping its segment list with trip type, sequence number and usage
 * flag; equality also compares BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class FlightInfo extends BaseModel {

    @ApiModelProperty("flightId")
    private String flightId;

    @ApiModelProperty("航段")
    private List<SegmentDetail> segmentInfos;

    @ApiModelProperty("'去程', '往返', '多程'")
    private String tripType;

    @ApiModelProperty("航班序号")
    private Integer flightSequence;

    /**
     * A Boolean wrapper, so it is null until set, and Lombok names its getter getIsUsed.
     */
    @ApiModelProperty("是否使用")
    private Boolean isUsed;
}
