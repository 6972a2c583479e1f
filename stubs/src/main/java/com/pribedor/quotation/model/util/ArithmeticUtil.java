// Stand-in for the quotation system (not available here): amount rounding helper.
package com.pribedor.quotation.model.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithmeticUtil {
    private ArithmeticUtil() {
    }

    public static BigDecimal getRoundValue(BigDecimal value, int scale, RoundingMode roundingType) {
        return value.setScale(scale, roundingType);
    }
}
