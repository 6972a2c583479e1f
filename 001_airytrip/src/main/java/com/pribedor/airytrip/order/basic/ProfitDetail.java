/*
 * Profit figures for ticket issue, refund, change and the expected total, all kept as strings.
 * Because callSuper is false, equals/hashCode skip BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ProfitDetail extends BaseModel {
    /**
     * 出票加价
     */
    private String issued;
    /**
     * 退票利润
     */
    private String refund;
    /**
     * 改期利润
     */
    protected String reshcedule;
    /**
     * 预计利润
     */
    private String expected;
}
