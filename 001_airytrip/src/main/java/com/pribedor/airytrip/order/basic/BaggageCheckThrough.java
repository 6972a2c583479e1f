/*
 * Records whether baggage is checked through between two segments; Lombok generates chained
 * setters and equality that also compares BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class BaggageCheckThrough  extends BaseModel {

    @ApiModelProperty("是否行李直挂")
    private boolean ifThrough;

    @ApiModelProperty("第一段")
    private String fromSegment;

    @ApiModelProperty("第二段")
    private String toSegment;
}
