/*
 * Voucher amount: an Integer percentageOrConstant code alongside a percentage, an amount and a
 * currency.
 */
package com.pribedor.airytrip.pojo.voucher;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class VoucherAmt {
    private Integer percentageOrConstant;
    private BigDecimal percentage;
    private BigDecimal amount;
    private String currency;
}
