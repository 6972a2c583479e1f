// Stand-in for the ancillary voucher service API (not available here): closing of a voucher.
package com.pribedor.ancillary.model.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class CloseVoucherRequest implements Serializable {
    private String voucherCode;
    private String email;
}
