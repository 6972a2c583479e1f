/*
 * Holds one reschedule type with separate user and supplier deadlines as plain strings, so no date
 * parsing or format checking happens here.
 */
package com.pribedor.airytrip.vo.reschedule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("reschedule-rescheduleType")
public class RescheduleTypeVO implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("改期类型")
    private String rescheduleType;
    @ApiModelProperty("用户截止日期")
    private String userDeadline;
    @ApiModelProperty("供应商截止日期")
    private String supplierDeadline;

}
