/*
 * Carries one audit-log entry: when a change happened, who made it, which module it touched, and
 * JSON snapshots of the data before and after.
 */
package com.pribedor.airytrip.vo;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel("LogInfoVO")
@Data
@Accessors(chain = true)
public class LogInfoVO implements Serializable {

    @ApiModelProperty("time")
    private LocalDateTime time;

    @ApiModelProperty("operator")
    private String operator;

    @ApiModelProperty("modifiedModule")
    private String modifiedModule;

    /**
     * Both snapshots are untyped JSONObject values, so any module's data shape fits.
     */
    @ApiModelProperty("beforeModification")
    private JSONObject beforeModification;

    @ApiModelProperty("afterModification")
    private JSONObject afterModification;
}
