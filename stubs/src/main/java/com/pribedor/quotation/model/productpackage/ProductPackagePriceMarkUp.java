// Stand-in for the quotation system (not available here): package-level markup per passenger type.
package com.pribedor.quotation.model.productpackage;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;

@Getter
@Setter
public class ProductPackagePriceMarkUp extends RecordProductPackagePolicy {
    private BigDecimal adtPrice;
    private BigDecimal chdPrice;
    private BigDecimal infPrice;
    private String currency;
}
