/*
 * Block airline sale details with a display string for the manual stop and a check of whether the
 * current time lies inside the effective window.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.entity.markUp.BlockAirlineSaleDetails;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BlockAirlineSaleDetailsParam extends BlockAirlineSaleDetails {
    private String manualFastStopStr;

    /**
     * Both ends are inclusive: with a window from 10:00 to 12:00 it returns true at 10:00 and
     * 12:00 and false at 12:01. A null start or end gives false. It reads the clock on each call.
     */
    public boolean isNowWithinEffectiveTime() {
        LocalDateTime now = LocalDateTime.now();
        return getEffectiveStartTime() != null && getEffectiveEndTime() != null
                && !now.isBefore(getEffectiveStartTime()) && !now.isAfter(getEffectiveEndTime());
    }
}
