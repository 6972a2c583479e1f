/*
 * Holds one supplier's markup rule: for adults, children and infants it gives a percentage and an
 * absolute amount, each of which may raise or lower the price.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 供应商加价实体
 */
@Data
public class FlightSupplierDetail implements Serializable {

    @ApiModelProperty("供应商")
    private String supplierCode;

    /**
     * Being a Set, repeated sub-supplier codes collapse to a single entry.
     */
    @ApiModelProperty("二级供应商")
    private Set<String> subSupplierCodes;

    @ApiModelProperty("成人加减价百分比")
    private BigDecimal adtPercentage;

    @ApiModelProperty("成人加减价绝对值")
    private BigDecimal adtAbs;

    @ApiModelProperty("儿童加减价百分比")
    private BigDecimal chdPercentage;

    @ApiModelProperty("儿童加减价绝对值")
    private BigDecimal chdAbs;

    @ApiModelProperty("婴儿加减价百分比")
    private BigDecimal infPercentage;

    @ApiModelProperty("婴儿加减价绝对值")
    private BigDecimal infAbs;
}
