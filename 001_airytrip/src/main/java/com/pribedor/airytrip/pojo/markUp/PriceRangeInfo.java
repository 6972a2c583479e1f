/*
 * Describes one price band by its start amount, end amount and currency code; no field is
 * validated, so any of them may be null.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(value = "价格区间")
@Data
public class PriceRangeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    //起始金额
    @ApiModelProperty("价格区间开始")
    private BigDecimal priceRangeStart;

    //截至金额
    @ApiModelProperty("价格区间结束")
    private BigDecimal priceRangeEnd;

    //币种
    @ApiModelProperty("价格区间币种")
    private String priceRangeCurrency;

}
