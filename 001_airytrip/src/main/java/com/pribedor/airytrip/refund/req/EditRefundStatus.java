/*
 * Request body naming a refund order by its supplier order number and giving the status to set it
 * to.
 */
package com.pribedor.airytrip.refund.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 *@name EditRefundStatus
 *@desc: 更新退款单状态
 */
@Data
@Accessors(chain = true)
public class EditRefundStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * NotBlank rejects empty and whitespace-only strings as well as null.
	 */
	@ApiModelProperty("供应商订单号")
	@NotBlank(message = "supplierRefOrderNo不能为null")
	private String supplierRefOrderNo;

	/**
	 * Only null is rejected, so out-of-range codes pass this check.
	 */
	@ApiModelProperty("使用/refundStatusList 接口返回的code")
	@NotNull(message = "orderStatus不能为null")
	private Integer orderStatus;
}
