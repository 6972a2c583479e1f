/*
 * Lombok data holder for one schedule change, keeping the before and after schedules, the time and
 * the status as Strings.
 */
package com.pribedor.airytrip.order.resp;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;

@Data
public class OrderScheduleChange extends BaseModel {

	private String rescheduleTime;
	private String orderNo;
	private String beforeScheduleChange;
	private String afterScheduleChange;
	private String rescheduleType;
	private String status;

	
}
