/*
 * History record that links an operator and an operation time to a list of meta traffic-control
 * records, using java.util.Date for the time.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MetaTrafficOperateHistoryDto {
    private Long id;
    private List<MetaTrafficDto> metaTrafficList;
    private String operator;
    private Date operateTime;
}
