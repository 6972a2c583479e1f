/*
 * Describes one ticket price band for baggage markup: its price thresholds, pre-sale and
 * after-sale markups each as a percentage and a fixed amount, and lower and upper limits on the
 * markup.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Only holds values; nothing here checks that minPrice stays below maxPrice.
 */
@Data
public class BaggagePriceRange implements Serializable {

    /**
     * 机票门槛(含)
     */
    private BigDecimal minPrice;

    /**
     * 机票门槛(含)
     */
    private BigDecimal maxPrice;

    /**
     * 售前-百分比（不含税）
     */
    private BigDecimal preSalePercentage;

    /**
     * 售前-固定值（不含税）
     */
    private BigDecimal preSaleAbs;

    /**
     * 售后-百分比（不含税）
     */
    private BigDecimal afterSalePercentage;

    /**
     * 售后-固定值（不含税）
     */
    private BigDecimal afterSaleAbs;

    /**
     * 最低加价
     */
    @ApiModelProperty("最低加价")
    private BigDecimal minAmountRestrict;

    /**
     * 最高加价
     */
    @ApiModelProperty("最高加价")
    private BigDecimal maxAmountRestrict;

}
