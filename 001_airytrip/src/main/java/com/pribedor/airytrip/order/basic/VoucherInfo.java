/*
 * Serializable holder pairing a list of voucher usage records with a list of voucher creation
 * records, accessed through Lombok-generated getters and setters.
 */
package com.pribedor.airytrip.order.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class VoucherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<VoucherUsageInfo> voucherUsageInfos;

    private List<VoucherCreationInfo> voucherCreationInfos;
}
