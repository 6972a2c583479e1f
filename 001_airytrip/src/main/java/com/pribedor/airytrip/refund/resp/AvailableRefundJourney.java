/*
 * Serializable response item pairing an order business number with a list of passenger records;
 * Lombok generates the accessors, and the setters return the instance.
 */
package com.pribedor.airytrip.refund.resp;

import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 *@name AvailableRefundJourney
 *@desc:可退行程实体类
 */
@Data
@Accessors(chain = true)
@ApiModel("AvailableRefundJourney")
public class AvailableRefundJourney implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("orderBizNo")
	private String orderBizNo;

	/**
	 * The field has no default value, so it stays null until it is set.
	 */
	@ApiModelProperty("乘客信息")
	private List<PassengerVOInfo> passengerVOInfos;

}
