/*
 * Serializable Lombok bean grouping refund detail lists at two levels, one for products and one
 * for suppliers, with chained setters.
 */
package com.pribedor.airytrip.refund.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("RefundProductDetails")
@Accessors(chain = true)
public class RefundProductDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either list may be null until set, because no default is given.
     */
    @ApiModelProperty("ProductRef Order")
    private List<RefundProductRefDetails> refundProductRefDetails;

    @ApiModelProperty("SupplierRef Order")
    private List<RefundSupplierRefDetails> refundSupplierRefDetails;

}
