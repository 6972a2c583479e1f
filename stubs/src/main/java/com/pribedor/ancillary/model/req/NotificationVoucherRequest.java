// Stand-in for the ancillary voucher service API (not available here): mailing of a voucher.
package com.pribedor.ancillary.model.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class NotificationVoucherRequest implements Serializable {
    private String voucherCode;
    private String email;
}
