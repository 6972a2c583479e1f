/*
 * Entity for order_email_history: a row per email recorded for an order, with its title, creating
 * user, time and an Integer sendStatus.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_email_history")
public class OrderEmailHistory {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private Integer orderType;
    private String createUser;
    private LocalDateTime createTime;
    private String emailTitle;
    private Integer sendStatus;
    /**
     * orderStatus is a String here, while the other order entities in this package hold it as an
     * Integer, so values need conversion before they are compared.
     */
    private String orderStatus;
}
