/*
 * History record that links an operator and an operation time to the list of meta fee records it
 * covers.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MetaFeeOperateHistoryDto {
    private Long id;
    private List<MetaFeeInfo> metaFeeInfoList;
    private String operator;
    private Date operateTime;
}
