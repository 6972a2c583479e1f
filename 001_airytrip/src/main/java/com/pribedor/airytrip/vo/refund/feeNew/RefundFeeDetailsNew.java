/*
 * Holds the refund fee state of one product kind: the product order status, the offer type and a
 * list of OrderProductInfo entries. RefundFeeDetailsVONew keeps one instance per kind.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("refund-feeDetails")
public class RefundFeeDetailsNew implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("产品单状态")
    private String orderStatus;

    @ApiModelProperty("offerType")
    private String offerType;

    @ApiModelProperty("产品信息")
    private List<OrderProductInfo> orderProductInfoList;

}
