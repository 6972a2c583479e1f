/*
 * Request that wraps a single RescheduleFeeDetails value as the flight fee breakdown to confirm.
 */
package com.pribedor.airytrip.data.order.reschedule;

import com.pribedor.airytrip.vo.reschedule.RescheduleFeeDetails;
import lombok.Data;

@Data
public class RescheduleOrderConfirmRQ {
    private RescheduleFeeDetails rescheduleFlightFeeDetails;
}
