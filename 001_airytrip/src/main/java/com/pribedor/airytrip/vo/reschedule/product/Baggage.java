/*
 * Describes one baggage item for a passenger on a segment, inheriting both ids from BaseProduct.
 */
package com.pribedor.airytrip.vo.reschedule.product;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, not the inherited
 * passenger and segment ids.
 */
@Data
@ApiModel("reschedule-baggageDetails")
public class Baggage extends BaseProduct implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("行李类型 Personal_item Carry-on_baggage Checked_baggage")
    private String baggageType;
    @ApiModelProperty("件数")
    private String piece;
    @ApiModelProperty("重量")
    private String weight;
}
