/*
 * Serializable Lombok bean pairing a product type with that product's list of refund detail
 * entries.
 */
package com.pribedor.airytrip.refund.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("RefundProductInfo")
@Accessors(chain = true)
public class RefundProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("productType")
    private String productType;

    /**
     * Null until set, because the field has no initializer.
     */
    @ApiModelProperty("refundProductInfoDetails")
    private List<RefundProductInfoDetail> refundProductInfoDetails;
}
