/*
 * Maps an order_reschedule_ticket row, pairing a reschedule order number with a supplier order
 * number; the database generates id on insert.
 */
package com.pribedor.airytrip.data.reschedule;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("order_reschedule_ticket")
public class OrderRescheduleTicket {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String rescheduleOrderNo;
    private String supplierOrderNo;
}
