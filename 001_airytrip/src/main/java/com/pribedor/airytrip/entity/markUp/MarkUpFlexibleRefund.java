/*
 * Maps one row of mark_up_flexible_refund: a titled flexible refund markup for a groupCode, with
 * its markup list held as JSON text. MarkUpFlexibleRefundLog repeats these columns and records
 * this id.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("mark_up_flexible_refund")
public class MarkUpFlexibleRefund {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String title;
    private String groupCode;
    /**
     * JSON text, so a malformed list only shows up when it is parsed.
     */
    private String flexibleRefundMarkUpListJson;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
