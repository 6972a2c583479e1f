/*
 * Lombok data holder for one refund; every field, the time included, is a plain String.
 */
package com.pribedor.airytrip.order.resp;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;

@Data
public class OrderRefund extends BaseModel {

	private String refundTime;
	private String orderNo;
	private String passagerName;
	private String refundDetails;
	private String refundType;
	private String status;

	
}
