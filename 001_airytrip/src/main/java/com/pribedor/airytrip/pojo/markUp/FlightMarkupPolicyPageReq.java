/*
 * Carries the filters and paging for a flight markup policy page query. Lombok's @Data supplies
 * the accessors, and statusValue holds the numeric form of the status enum.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * 机票加价策略分页查询请求参数
 * </p>
 *
 */
@Data
public class FlightMarkupPolicyPageReq implements Serializable {

    private String policyId;
    private String market;
    private String air;
    private String startRoute;
    private String endRoute;
    private StatusEnum status;

    /**
     * Paging defaults to the first page of 10 rows when the caller sends no values.
     */
    private Integer pageNum = 1;
    private Integer pageSize = 10;

    private Integer statusValue;

    /**
     * Reads from status rather than the stored field, so it returns null whenever status is null,
     * even after statusValue was set.
     */
    private Integer getStatusValue() {
        if (!Objects.isNull(status)) {
            return status.getValue();
        } else {
            return null;
        }
    }

    private void setStatusValue() {
        if (!Objects.isNull(status)) {
            this.statusValue = status.getValue();
        }
    }

    // Lombok skips this setter because of the no-arg setStatusValue above
    public void setStatusValue(Integer statusValue) {
        this.statusValue = statusValue;
    }
}
