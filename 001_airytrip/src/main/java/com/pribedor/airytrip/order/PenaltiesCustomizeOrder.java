/*
 * Lombok data holder for one customized penalty rule; chained setters return this, and
 * equals/hashCode also compare the BaseModel fields.
 */
package com.pribedor.airytrip.order;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class PenaltiesCustomizeOrder extends BaseModel {

    /**
     * Holds the customization kind, the one field that Penaltys lacks.
     */
    private String penaltiesCustomizeType;
    private String passengerType;
    private String penaltyCategory;
    private Integer penaltyType;
    private Integer ruleType;
    private String penaltyStatus;
    private BigDecimal penaltyFee; // 退改费

}
