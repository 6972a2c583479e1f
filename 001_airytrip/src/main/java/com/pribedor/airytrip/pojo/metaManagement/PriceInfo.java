/*
 * Pairs an amount with its currency code as one price value in the API model.
 */
package com.pribedor.airytrip.pojo.metaManagement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@ApiModel("价格")
public class PriceInfo implements Serializable {
    /**
     * The fixed id keeps serialized instances readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("金额")
    private BigDecimal price;
    @ApiModelProperty("币种")
    private String currency;
}
