/*
 * One currency pair: oriCurrency is labelled the search currency and toCurrency the payment
 * currency. Lombok @Data generates the accessors.
 */
package com.pribedor.airytrip.pojo.policy;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "CurrencyChangeInfo对象", description = "选择币种")
public class CurrencyChangeInfo {

    @ApiModelProperty("搜索币种")
    private String oriCurrency;

    @ApiModelProperty("支付币种")
    private String toCurrency;
}
