/*
 * Describes one price band, bounded by minPrice and maxPrice in the given currency, together with
 * the per-supplier markups listed for that band.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class FlightPriceRange implements Serializable {

    @ApiModelProperty("价格区间开始")
    private BigDecimal minPrice;

    @ApiModelProperty("价格区间结束")
    private BigDecimal maxPrice;

    @ApiModelProperty("价格区间币种")
    private String currency;

    @ApiModelProperty("供应商加价详情")
    private List<FlightSupplierDetail> supplierAddList;

}
