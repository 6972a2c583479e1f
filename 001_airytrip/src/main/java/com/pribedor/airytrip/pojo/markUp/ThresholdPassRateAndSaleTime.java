/*
 * Holds a pass-rate threshold, a sale time and a symbol string as plain Lombok-generated data with
 * no validation constraints; the numbers are boxed Integers, so unset values are null rather than
 * zero.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * 通过率阈值和售卖时间
 *
 */
@Data
public class ThresholdPassRateAndSaleTime implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 通过率阈值
     */
    @ApiModelProperty(value = "thresholdPassRate")
    private Integer thresholdPassRate;

    /**
     * 售卖时间
     */
    @ApiModelProperty(value = "saleTime")
    private Integer saleTime;

    /**
     * 符号
     */
    @ApiModelProperty(value = "symbol")
    private String symbol;
}
