package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("mark_up_flexible_refund_log")
public class MarkUpFlexibleRefundLog {
    /**
     * Log row key; id is the id of the policy row logged.
     */
    @TableId
    private String logId;
    private Long id;
    /**
     * 新建 or 修改.
     */
    private String operaStatus;
    private String policyId;
    private String title;
    private String groupCode;
    private String flexibleRefundMarkUpListJson;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
