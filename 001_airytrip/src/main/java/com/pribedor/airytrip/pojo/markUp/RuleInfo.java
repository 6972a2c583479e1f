/*
 * Carries a fare's refund and reschedule rule states as two enum-typed fields, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.RefundRuleEnum;
import com.pribedor.airytrip.enums.RescheduleRuleEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * 规则信息
 *
 */
@ApiModel("客规信息")
@Data
public class RuleInfo implements Serializable {
    /**
     * Fixed serialization version, so serialized copies stay readable while fields are compatible.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("退票状态")
    private RefundRuleEnum refundStatus;

    @ApiModelProperty("改期状态")
    private RescheduleRuleEnum rescheduleStatus;
}
