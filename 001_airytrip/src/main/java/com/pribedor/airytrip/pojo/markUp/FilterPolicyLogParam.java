/*
 * One filter policy log entry from the inherited entity, plus the supplier list and threshold rows
 * in list form.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.entity.markUp.FilterPolicyLog;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode include the inherited entity fields, so two logs with
 * the same lists but different rows are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FilterPolicyLogParam extends FilterPolicyLog {
    private List<String> suppliers;
    private List<ThresholdPassRateAndSaleTime> thresholdPassRateAndSaleTimes;
}
