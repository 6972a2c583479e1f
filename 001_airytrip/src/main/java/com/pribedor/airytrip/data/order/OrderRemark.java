/*
 * Entity for order_remark: a remark on an order. It holds remarkContent, Integer codes for
 * orderLogType, remarkSource and remarkEventType, the operateUser, and separate create and update
 * audit columns.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_remark")
public class OrderRemark {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private Integer orderLogType;
    /**
     * eventTime is kept apart from createTime, so the time of the remarked event can differ from
     * the time the row was written.
     */
    private LocalDateTime eventTime;
    private String operateUser;
    private Integer remarkSource;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
    private Integer remarkEventType;
    private String remarkContent;
}
