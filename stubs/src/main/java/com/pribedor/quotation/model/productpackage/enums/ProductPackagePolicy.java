// Stand-in for the quotation system (not available here): kinds of product package policy.
package com.pribedor.quotation.model.productpackage.enums;

public enum ProductPackagePolicy {
    Baggage, PackageLevelMarkup, RefundChange
}
