/*
 * Entity for order_ticket: a ticket for a passengerId on a segmentId. It holds airPnr, pnr and
 * ticketNo together with the supplier and its supplierOrderNo under a bizSupplierNo.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_ticket")
public class OrderTicket {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String bizSupplierNo;
    private String passengerId;
    private String segmentId;
    private String bizNo;
    private String orderNo;
    private String airPnr;
    private String pnr;
    private String ticketNo;
    private String supplier;
    private String supplierOrderNo;
    private LocalDateTime createTime;
}
