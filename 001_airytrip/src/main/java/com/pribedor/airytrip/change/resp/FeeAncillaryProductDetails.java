/*
 * Records one passenger's ancillary products before and after a change, with one user charge and a
 * list of supplier charges.
 */
package com.pribedor.airytrip.change.resp;

import java.util.List;

import lombok.Data;

@Data
public class FeeAncillaryProductDetails {
    private String passengerName;
    List<ChangeProductDetails> beforeProductDetails;
    List<ChangeProductDetails> afterProductDetails;
    private UserAndSupplierChange userChange;
    private List<UserAndSupplierChange> supplierChange;
}
