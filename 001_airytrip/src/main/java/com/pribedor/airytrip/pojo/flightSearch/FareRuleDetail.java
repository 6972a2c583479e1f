/*
 * Describes one fare penalty rule through its category, type and status codes, its penalty and
 * no-show fees, the no-show time and a description.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * With callSuper = false, equals and hashCode compare only the fields declared in this class and
 * ignore any state inherited from BaseModel.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class FareRuleDetail extends BaseModel {
    /**
     * 限制码
     */
    private String penaltyCategory;
    /**
     * 限制类型
     */
    private Integer penaltyType;
    /**
     * 规则类型
     */
    private Integer ruleType;
    /**
     * 限制状态
     */
    private String penaltyStatus;
    /**
     * 限制金额
     */
    private BigDecimal penaltyFee;
    /**
     * No-show 状态
     */
    private String noshowStatus;
    /**
     * No-show 金额
     */
    private BigDecimal noshowFee;
    /**
     * No-show 时间
     */
    private String noshowTime;
    /**
     * 说明
     */
    private String desc;
}
