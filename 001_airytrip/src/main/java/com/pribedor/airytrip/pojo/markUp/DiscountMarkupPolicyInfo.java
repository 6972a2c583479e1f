package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import lombok.Data;

/**
 * Discount markup policy with typed values: a Boolean status, LocalDate sales dates and BigDecimal
 * price bounds, covering a list of cid sites and product details.
 */
@Data
public class DiscountMarkupPolicyInfo implements Serializable {
    private Long id;
    private String policyId;
    private List<String> cidSite;
    private List<DiscountProductDetail> discountProductDetails;
    /**
     * Boolean, whereas the Param and page request use an Integer status.
     */
    private Boolean status;
    private LocalDate salesStartDate;
    private LocalDate salesEndDate;
    private BigDecimal priceRangeMin;
    private BigDecimal priceRangeMax;
}
