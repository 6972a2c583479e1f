package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * A price band and the markup applied in it (percentage and absolute amount).
 */
@Data
public class PaymentPriceRange implements Serializable {
    private BigDecimal minPrice;
    private BigDecimal maxPrice;
    private BigDecimal percentage;
    private BigDecimal abs;
}
