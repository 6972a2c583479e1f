/*
 * Entity for order_change_history. Each row stores an oldValue and newValue pair tied to
 * changeOrderNo and changeProductOrderNo, plus audit user and time columns. Both values are plain
 * strings, so their format is whatever the writer stored.
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_history")
public class OrderChangeHistory {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String changeProductOrderNo;
    private String oldValue;
    private String newValue;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
