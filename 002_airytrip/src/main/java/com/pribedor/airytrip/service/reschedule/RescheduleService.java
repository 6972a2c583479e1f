/*
 * Declares two reschedule operations: one quotes fees for a details request as a
 * RescheduleConfirmDetail, and the other confirms a reschedule from a separate request and returns
 * a String.
 */
package com.pribedor.airytrip.service.reschedule;

import com.pribedor.airytrip.data.order.reschedule.RescheduleOrderConfirmRQ;
import com.pribedor.airytrip.data.order.reschedule.RescheduleOrderDetailsRQ;
import com.pribedor.airytrip.vo.reschedule.RescheduleConfirmDetail;

public interface RescheduleService {

    RescheduleConfirmDetail getRescheduleFeeDetails(RescheduleOrderDetailsRQ rq);

    String confirmReschedule(RescheduleOrderConfirmRQ rq);
}
