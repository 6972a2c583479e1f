/*
 * One history record: who changed flexible-refund markup policies, when, and the list of policy
 * records attached to that operation.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MarkUpFlexibleRefundOperateHistoryDto {
    private Long id;
    private List<MarkUpFlexibleRefundInfo> markUpFlexibleRefundInfoList;
    private String operator;
    private Date operateTime;
}
