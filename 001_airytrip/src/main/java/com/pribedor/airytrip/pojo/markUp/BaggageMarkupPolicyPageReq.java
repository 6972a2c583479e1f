/*
 * Carries the filters and paging for a baggage markup policy page query, with enum filters that it
 * turns into integer codes.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Objects;

@Data
public class BaggageMarkupPolicyPageReq implements Serializable {

    /**
    * 编号
    */
    private String policyId;

    /**
     * 关联航司 only one for query
     */
    private String air;

    /**
     * 启用禁用状态
     */
    private StatusEnum status;

    /**
     * 行李类型
     */
    private BaggageTypeEnum baggageType;
    /**
     * 页码，默认为1
     */
    private Integer pageNum = 1;
    /**
     * 每页记录数，默认为10
     */
    private Integer pageSize = 10;

    private Integer statusValue;

    private Integer typeValue;

    /**
     * Derives the code from status on each call instead of reading statusValue; a null status
     * gives null.
     */
    private Integer getStatusValue() {
        if (!Objects.isNull(status)) {
            return status.getValue();
        }
        return null;
    }

    /**
     * Copies the code of status into statusValue only when status is set, so a null status leaves
     * any earlier value in place.
     */
    private void setStatusValue() {
        if (!Objects.isNull(status)) {
            this.statusValue = status.getValue();
        }
    }

    /**
     * Same pattern for the baggage type, whose code comes from getStatus rather than getValue.
     */
    private Integer getTypeValue() {
        if (!Objects.isNull(baggageType)) {
            return baggageType.getStatus();
        }
        return null;
    }

    private void setTypeValue() {
        if (!Objects.isNull(baggageType)) {
            this.typeValue = baggageType.getStatus();
        }
    }
}
