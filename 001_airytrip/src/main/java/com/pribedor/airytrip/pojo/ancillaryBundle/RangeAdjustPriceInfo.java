/*
 * Pairs a numeric price range in one currency with the price adjustment to apply within that
 * range, and Bean Validation checks the fields.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@ApiModel("范围价格调价")
public class RangeAdjustPriceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Neither bound has a constraint, so either bound may be null.
     */
    @ApiModelProperty("范围start，可以为空")
    private BigDecimal start;

    @ApiModelProperty("范围end，可以为空")
    private BigDecimal end;

    @ApiModelProperty("范围币种")
    @NotEmpty
    private String currency;

    @NotNull
    @Valid
    private AdjustPriceInfo adjustPriceInfo;

}
