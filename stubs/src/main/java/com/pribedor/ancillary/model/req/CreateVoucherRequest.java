// Stand-in for the ancillary voucher service API (not available here): creation of a voucher; type and channel are the caller's scenario and channel enum constants.
package com.pribedor.ancillary.model.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class CreateVoucherRequest implements Serializable {
    private String policyId;
    private String bizOrderNo;
    private Object type;
    private Object channel;
    private String createUserId;
}
