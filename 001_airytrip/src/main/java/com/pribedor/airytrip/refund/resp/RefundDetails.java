/*
 * Display model of one refund order, covering identifiers, source, creation time and deadlines,
 * status code with its description, the refunded products, amounts for user, supplier and expected
 * earning with their currencies, exchange rates, remarks, logs, URLs and email history. Each
 * amount is a String with its own currency field, so any parsing or arithmetic happens where the
 * values are produced or read. Lombok supplies the accessors, and the setters return the instance
 * so calls can be chained.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.order.resp.EmailHistoryView;
import com.pribedor.airytrip.vo.LogInfoVO;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 *@name RefundDetails
 *@desc:当前退款订单详情 展示类
 */
@Data
@Accessors(chain = true)
@ApiModel("RefundDetails")
public class RefundDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("refundOrderNo")
	private String refundOrderNo;

	@ApiModelProperty("userOrder")
	private String userOrder;

	@ApiModelProperty("refundSource")
	private String refundSource;

	@ApiModelProperty("createTime")
	private String createTime;

	@ApiModelProperty("userDeadline")
	private String userDeadline;

	@ApiModelProperty("supplierDeadline")
	private String supplierDeadline;

	/**
	 * Status is a String here, unlike the Integer code in the status-update request;
	 * orderStatusDesc holds its readable text.
	 */
	@ApiModelProperty("orderStatus")
	private String orderStatus;

	@ApiModelProperty("orderStatusDesc")
	private String orderStatusDesc;

	@ApiModelProperty("refundProductInfos")
	private List<RefundProductInfo> refundProductInfos;

	@ApiModelProperty("refundUser")
	private String refundUser;

	@ApiModelProperty("refundUserCurrency")
	private String refundUserCurrency;

	@ApiModelProperty("supplierRefunded")
	private String supplierRefunded;

	@ApiModelProperty("supplierRefundedCurrency")
	private String supplierRefundedCurrency;

	@ApiModelProperty("expectedEarning")
	private String expectedEarning;

	@ApiModelProperty("expectedEarningCurrency")
	private String expectedEarningCurrency;

	/**
	 * Free-form JSON object, so this class fixes neither its keys nor the format of its rates.
	 */
	@ApiModelProperty("exchangeRate")
	private JSONObject exchangeRate;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("log信息")
	private List<LogInfoVO> logInfoVOS;

	@ApiModelProperty("userRemarks")
	private List<RemarkInfoVO> userRemarks;

	/**
	 * Raw fastjson array whose element types are not constrained here.
	 */
	@ApiModelProperty("urls")
	private JSONArray urls;

	@ApiModelProperty("operationalRemarks")
	private List<RemarkInfoVO> operationalRemarks;

	@ApiModelProperty("emailHistoryViewList")
	private List<EmailHistoryView> emailHistoryViewList;
}
