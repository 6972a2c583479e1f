// Stand-in for the quotation system (not available here): one dynamic price adjustment (type number, amount, currency).
package com.pribedor.quotation.model.offer.dynamicadjustprice;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PriceDetail implements Serializable {
    private int type;
    private BigDecimal price;
    private String currency;
}
