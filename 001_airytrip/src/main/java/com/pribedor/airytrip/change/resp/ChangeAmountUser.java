/*
 * Holds one change amount twice, in the search currency and in the payment currency, each with its
 * own BigDecimal figure.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ChangeAmountUser {

    @ApiModelProperty("搜索币种")
    private String searchCurrency;

    @ApiModelProperty("支付币种")
    private String payCurrency;

    @ApiModelProperty("搜索金额")
    private BigDecimal searchAmount;

    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

}
