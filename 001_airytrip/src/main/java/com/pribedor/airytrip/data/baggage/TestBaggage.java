package com.pribedor.airytrip.data.baggage;

import lombok.Data;

/** An order's supplier penalty text, read by the penalty parsing job. */
@Data
public class TestBaggage {
    private String orderNo;
    private String supplierId;
    private String bizNo;
    private String bizSupplierNo;
    private String supplierPenaltyInfo;
}
