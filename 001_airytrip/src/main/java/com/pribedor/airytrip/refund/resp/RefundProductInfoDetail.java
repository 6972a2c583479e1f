/*
 * Response model for one refunded product line: the product order and passenger it belongs to, its
 * refund type and journey, and a status code with its text. Lombok generates getters, equals,
 * hashCode and toString, and its setters return the instance so they can be chained.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
@ApiModel("RefundProductInfoDetail")
@EqualsAndHashCode
@ToString
public class RefundProductInfoDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @ApiModelProperty("productOrder")
    private String   productOrder;
    @ApiModelProperty("passengerName")
    private String   passengerName;
    @ApiModelProperty("productDetails")
    private JSONObject productDetails;
    @ApiModelProperty("refundType")
    private String   refundType;
    @ApiModelProperty("journey")
    private String   journey;
    @ApiModelProperty("status")
    private String   status;
    @ApiModelProperty("statusDesc")
    private String   statusDesc;

}
