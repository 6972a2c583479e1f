/*
 * Holds two whole-number percentages, from before and after an adjustment, in a serializable bean
 * that Swagger documents as a model; either may be null.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("调整信息")
@Data
public class AdjustmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Integer getAdjustmentBefore() {
        return adjustmentBefore;
    }

    public Integer getAdjustmentAfter() {
        return adjustmentAfter;
    }

    public void setAdjustmentBefore(Integer adjustmentBefore) {
        this.adjustmentBefore = adjustmentBefore;
    }

    public void setAdjustmentAfter(Integer adjustmentAfter) {
        this.adjustmentAfter = adjustmentAfter;
    }
    @ApiModelProperty(value = "调整前百分比")
    private Integer adjustmentBefore;
    @ApiModelProperty(value = "调整后百分比")
    private Integer adjustmentAfter;
}
