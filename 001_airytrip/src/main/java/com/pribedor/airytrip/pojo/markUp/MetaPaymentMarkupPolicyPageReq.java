/*
 * Paged filter for combined meta and payment markup policies by policy id, market and status.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.StatusEnum;
import java.io.Serializable;
import lombok.Data;

@Data
public class MetaPaymentMarkupPolicyPageReq implements Serializable {
    private String policyId;
    private String market;
    private StatusEnum status;
    /**
     * The field initializers give page 1 and size 10 when nothing overwrites them.
     */
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
