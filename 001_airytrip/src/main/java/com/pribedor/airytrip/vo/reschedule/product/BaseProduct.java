/*
 * Abstract base holding the passenger and segment ids shared by the product classes, and the bound
 * for RescheduleProductFeeDetails' type parameter.
 */
package com.pribedor.airytrip.vo.reschedule.product;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public abstract class BaseProduct  implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("乘客号")
    private String passengerId;

    @ApiModelProperty("航段号")
    private String segmentNo;
}
