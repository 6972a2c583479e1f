/*
 * Groups the flexible refund markup settings: a rule, a baggage status, a price range, and
 * separate adjustment and rate-markup blocks for refunds and for reschedules. Lombok supplies its
 * accessors, equality and string form.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.BaggageStatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "灵活退改加价详情")
public class FlexibleRefundDetailInfo implements Serializable {

    /**
     * Keep fixed so stored serialized forms stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 客规
     */
    @ApiModelProperty(value = "客规")
    private RuleInfo ruleInfo;

    /**
     * 行李状态
     */
    @ApiModelProperty(value = "行李状态")
    private BaggageStatusEnum baggageStatus;

    /**
     * Price range entry is shared by both refund and reschedule settings below.
     */
    @ApiModelProperty(value = "价格区间信息")
    private PriceRangeInfo priceRangeInfo;

    /**
     * Refund and reschedule use the same AdjustmentInfo type, held as two separate fields.
     */
    @ApiModelProperty(value = "退票调整")
    private AdjustmentInfo refundAdjustment;

    @ApiModelProperty(value = "改期调整")
    private AdjustmentInfo rescheduleAdjustment;

    @ApiModelProperty(value = "退票费率和加价")
    private RateMarkUpInfo refundRateMarkUpInfo;

    @ApiModelProperty(value = "改期费率和加价")
    private RateMarkUpInfo rescheduleRateMarkUpInfo;

}
