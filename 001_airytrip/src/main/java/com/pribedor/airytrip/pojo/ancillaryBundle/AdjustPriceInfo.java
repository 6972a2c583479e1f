/*
 * Describes a price adjustment as a percentage, an amount and a currency. Its @NotNull checks run
 * only when a validator processes the object, for example through @Valid on a containing item.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("调价信息")
public class AdjustPriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigDecimal keeps decimal percentages and amounts exact.
     */
    @NotNull
    @ApiModelProperty("调价百分比")
    private BigDecimal adjustPricePercentage;

    @NotNull
    @ApiModelProperty("调价后缀金额")
    private BigDecimal adjustPriceAmount;

    @NotNull
    @ApiModelProperty("调价币种")
    private String adjustPriceCurrency;


}
