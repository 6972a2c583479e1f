/*
 * Lombok data holder for one penalty rule with its fee, currency and no-show fields; chained
 * setters allow one-expression building.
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
public class Penaltys extends BaseModel {

    private String passengerType;
    private String penaltyCategory;
    private Integer penaltyType;
    private Integer ruleType;
    private String penaltyStatus;
    private BigDecimal penaltyFee; // 退改费
    /**
     * The no-show fields mirror the penalty status and fee, adding a departure-time value.
     */
    private String noshowStatus;// NO Show状态
    private BigDecimal noshowFee; // NO Show退改费
    private Integer noshowTime; // NO Show起飞时间
    private String desc; // 处理方式
    private String currency; // 货币

}
