/*
 * Holds one penalty rule, with matching fields for a fully unused ticket and a partly used one,
 * before and after departure. Lombok generates accessors, setters that return this for chaining,
 * and equals/hashCode that also compare BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class Penalty extends BaseModel{
    private String ruleType;
    private Integer penaltyType;
    private String allUnusedBeforeDeparture;
    private String allUnusedAfterDeparture;
    private String partialBeforeDeparture;
    private String partialAfterDeparture;
    private String partialPenaltyStatus;
    private String partialNoshowStatus;
    private String allPenaltyStatus;
    private String allNoshowStatus;
    /**
     * These no-show times are Integer, so null means unset rather than zero.
     */
    private Integer allUnusedNoShowTime;
    private Integer partialNoShowTime;
}
