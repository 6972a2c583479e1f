/*
 * Rounds a price to the scale and rounding type that the given currency carry value supplies,
 * using ArithmeticUtil; a null byCurrency throws NullPointerException.
 */
package com.pribedor.airytrip.util;

import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.util.ArithmeticUtil;

import java.math.BigDecimal;

public class DealPriceUtil {

    public static BigDecimal dealPrice(BigDecimal price, CurrenyCarryEnum byCurrency) {
        return ArithmeticUtil.getRoundValue(price, byCurrency.getScale(), byCurrency.getRoundingType());
    }
}
