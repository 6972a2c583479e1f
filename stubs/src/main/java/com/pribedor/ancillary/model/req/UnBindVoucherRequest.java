// Stand-in for the ancillary voucher service API (not available here): release of the voucher held by a payment order.
package com.pribedor.ancillary.model.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class UnBindVoucherRequest implements Serializable {
    private String paymentOrderNo;
}
