// Stand-in for the quotation system (not available here): kinds of price policy added to an offer.
package com.pribedor.quotation.model.context.enums;

public enum PolicyType {
    FLIGHT, META_PAY
}
