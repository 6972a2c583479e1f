/*
 * Holds one price band from minPrice to maxPrice, with an absolute amount and a percentage markup
 * and a floor and cap on the added amount. All values are BigDecimal so that money keeps exact
 * decimal scale.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @title: 价格区间
 */
@Data
public class CheckinPriceRange implements Serializable {
    @ApiModelProperty(value = "价格区间开始")
    private BigDecimal minPrice;
    @ApiModelProperty(value = "价格区间结束")
    private BigDecimal maxPrice;
    @ApiModelProperty(value = "绝对值")
    private BigDecimal abs;
    @ApiModelProperty(value = "百分比")
    private BigDecimal percentage;
    @ApiModelProperty(value = "最低加价")
    private BigDecimal minAmountRestrict;
    @ApiModelProperty(value = "最高加价")
    private BigDecimal maxAmountRestrict;
}
