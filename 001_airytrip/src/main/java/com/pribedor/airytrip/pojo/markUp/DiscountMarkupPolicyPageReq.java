/*
 * Paging filter by policy id, cid site and status, defaulting to page 1 with 10 rows.
 */
package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import lombok.Data;

@Data
public class DiscountMarkupPolicyPageReq implements Serializable {
    private String policyId;
    private String cidSite;
    private Integer status;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
