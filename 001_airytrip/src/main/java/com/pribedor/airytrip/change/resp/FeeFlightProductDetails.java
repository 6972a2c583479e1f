/*
 * Per-passenger flight fee record, shaped like the ancillary one: before and after products, user
 * charge, supplier charges.
 */
package com.pribedor.airytrip.change.resp;

import java.util.List;

import lombok.Data;

@Data
public class FeeFlightProductDetails {
    private String passengerName;
    List<ChangeProductDetails> beforeProductDetails;

    List<ChangeProductDetails> afterProductDetails;

    private UserAndSupplierChange userChange;
    private List<UserAndSupplierChange> supplierChange;
}
