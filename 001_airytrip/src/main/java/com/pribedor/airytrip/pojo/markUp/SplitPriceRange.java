/*
 * Describes one price band in a given currency, holding separate percentage and absolute
 * add-or-subtract amounts for adult, child and infant fares. Lombok supplies accessors and value
 * methods. The javax.validation constraints only take effect when a validator is run on the
 * object.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 分段价格范围
 *
 */
@Data
public class SplitPriceRange implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both bounds must be non-null under validation; no constraint here relates minPrice to
     * maxPrice.
     */
    @ApiModelProperty("价格区间开始")
    @NotNull
    private BigDecimal minPrice;
    @ApiModelProperty("价格区间结束")
    @NotNull
    private BigDecimal maxPrice;

    @ApiModelProperty("币种")
    @NotBlank
    private String currency;

    /**
     * 成人价格比例
     */
    @ApiModelProperty("成人加减价百分比")
    @NotNull
    private BigDecimal adtPercentage;

    /**
     * 成人绝对值
     */
    @ApiModelProperty("成人加减价绝对值")
    @NotNull
    private BigDecimal adtAbs;

    /**
     * 儿童价格比例
     */
    @ApiModelProperty("儿童加减价百分比")
    @NotNull
    private BigDecimal chdPercentage;

    /**
     * 儿童绝对值
     */
    @ApiModelProperty("儿童加减价绝对值")
    @NotNull
    private BigDecimal chdAbs;

    /**
     * 婴儿价格比例
     */
    @ApiModelProperty("婴儿加减价百分比")
    @NotNull
    private BigDecimal infPercentage;

    /**
     * 婴儿绝对值
     */
    @ApiModelProperty("婴儿加减价绝对值")
    @NotNull
    private BigDecimal infAbs;
}
