/*
 * Response model carrying an order's cost figures as strings, plus a free-form profit object.
 * Lombok @Data generates getters, setters, equals, hashCode and toString, and the Swagger
 * annotations label each field in generated API docs.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class CostDetail implements Serializable {
    @ApiModelProperty(value = "mateAdvance")
    private String metaAdvance;

    @ApiModelProperty(value = "mateActual")
    private String metaActual;

    @ApiModelProperty(value = "paymentActual")
    private String paymentActual;

    @ApiModelProperty(value = "paymentAdvance")
    private String paymentAdvance;

    @ApiModelProperty(value = "riskControl")
    private String riskControl;

    @ApiModelProperty(value = "totalActual")
    private String totalActual;

    @ApiModelProperty(value = "totalAdvance")
    private String totalAdvance;

    /**
     * Untyped fastjson object, so profit data keeps whatever keys it is filled with rather than a
     * fixed schema.
     */
    private JSONObject orderProfit;
}
