/*
 * MyBatis-Plus entity for the order_history_log table, with Lombok-generated accessors. Each row
 * records an orderNo, the operateUser, the eventTime and the oldValue for a module.
 */
package com.pribedor.airytrip.data.basic;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_history_log")
public class OrderHistoryLog {
    /**
     * Leave id null on insert; the database auto-increment column fills it in.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String oldValue;
    private String orderNo;
    private String operateUser;
    private LocalDateTime eventTime;
    private Integer orderLogType;
    private String modifiedModule;
}
