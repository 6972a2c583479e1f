/*
 * Lombok data holder for one reschedule; each of its six fields, the time included, is a plain
 * String.
 */
package com.pribedor.airytrip.order.resp;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;

@Data
public class OrderReschedule extends BaseModel {

	private String rescheduleTime;
	private String orderNo;
	private String passagerName;
	private String rescheduleDetails;
	private String rescheduleType;
	private String status;

	
}
