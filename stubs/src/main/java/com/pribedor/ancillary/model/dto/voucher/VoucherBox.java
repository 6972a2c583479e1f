// Stand-in for the ancillary voucher service API (not available here): a created voucher.
package com.pribedor.ancillary.model.dto.voucher;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VoucherBox implements Serializable {
    private String fromBizOrderNo;
    private String voucherCode;
    private String voucherEmail;
}
