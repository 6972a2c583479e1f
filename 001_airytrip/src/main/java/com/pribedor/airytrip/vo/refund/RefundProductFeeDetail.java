/*
 * Carries the refund fee breakdown for one product order, passenger and segment: the user-side
 * amount and currency, a flight-specific user refund object, and a list of supplier-side details
 * of type RefundSupplierFeeDetail. It only holds data, and no method here computes or checks
 * amounts, which stay plain strings.
 */
package com.pribedor.airytrip.vo.refund;

import com.pribedor.airytrip.vo.refund.feeNew.FlightRefundUserInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "refund-userOrder")
public class RefundProductFeeDetail implements Serializable {

    /**
     * A fixed value, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 产品单号
     */
    @ApiModelProperty(value = "产品单号")
    private String productOrderNo;
    /**
     * offer type
     */
    @ApiModelProperty(value = "offer type")
    private String offerType;
    /**
     * 乘客姓名
     */
    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;
    /**
     * 乘客号
     */
    @ApiModelProperty(value = "乘客号")
    private String passengerId;
    /**
     * 航段号
     */
    @ApiModelProperty(value = "航段号")
    private String segmentNo;
    /**
     * 航段名称
     */
    @ApiModelProperty(value = "航段名称")
    private String segmentName;
    /**
     * 是否创建用户单
     */
    @ApiModelProperty(value = "是否创建用户单 0 否 1 是")
    private int isCreateUser;
    /**
     * 退票用户金额
     */
    @ApiModelProperty(value = "退票用户金额")
    private String refundUserPrice;
    /**
     * 退票用户币种
     */
    @ApiModelProperty(value = "退票用户币种")
    private String refundUserCurrency;
    /**
     * 机票退票用户金额
     */
    @ApiModelProperty(value = "机票退票用户金额")
    private FlightRefundUserInfo flightRefundUser;
    /**
     * 退票用户序号
     */
    @ApiModelProperty(value = "退票用户序号")
    private String refundUserOrdinalNo;
    /**
     * 产品供应列表
     */
    @ApiModelProperty(value = "产品供应列表")
    private List<RefundSupplierFeeDetail> supplierFeeDetails;
}
