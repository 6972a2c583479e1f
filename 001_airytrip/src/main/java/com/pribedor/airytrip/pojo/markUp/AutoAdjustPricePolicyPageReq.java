/*
 * Paging filter by cid and flight; without page values it asks for page 1 with 10 rows.
 */
package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import lombok.Data;

@Data
public class AutoAdjustPricePolicyPageReq implements Serializable {
    private String cid;
    private String flight;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
