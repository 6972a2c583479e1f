/*
 * Response data class for a payment search on an existing order number, carrying the order number,
 * the currency the search used and that order's passengers as AdPaymentPassenger entries.
 */
package com.pribedor.airytrip.order.resp.adPayment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * No field has an initializer, so passengers stays null, not empty, until set; chained setters
 * allow new ExistOrderNoSearchRS().setOrderNo(no).setPassengers(list).
 */
@NoArgsConstructor
@Data
@Accessors(chain = true)
@ApiModel("存在订单号AdPayment搜索结果")
public class ExistOrderNoSearchRS implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
    * 订单号
    */
    @ApiModelProperty(value = "订单号")
    private String orderNo;

    /**
    * 搜索币种
    */
    @ApiModelProperty(value = "搜索币种")
    private String searchCurrency;

    /**
    * 乘客信息
    */
    @ApiModelProperty(value = "乘客信息")
    private List<AdPaymentPassenger> passengers;

}
