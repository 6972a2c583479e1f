/*
 * Records a markup as a percentage and an amount in markupCurrency. The explicit serialVersionUID
 * fixes the serialized form's identifier instead of letting it be computed from the class.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@ApiModel("加价")
public class MarkUpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("加价百分比")
    private BigDecimal markupPercentage;

    @ApiModelProperty("加价后缀金额")
    private BigDecimal markupAmount;

    @ApiModelProperty("加价币种")
    private String markupCurrency;
}
