/*
 * Maps a row of order_refund, the header of a refund that links its own refund number to the
 * original order and business numbers; Lombok supplies the accessors.
 */
package com.pribedor.airytrip.data.refund;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_refund")
public class OrderRefund {
    /**
     * The key is generated by the database on insert, and MyBatis-Plus writes it back into id
     * after the insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String refundOrderNo;
    private String orderNo;
    private String bizNo;
    private String refundType;
    private String refundSource;
    private Integer orderStatus;
    private String gateWayType;
    private String remark;
    private String journey;
    private String product;
    private String supplier;
    private String productNo;
    /**
     * Amount held as BigDecimal so decimal values stay exact; its currency code is kept separately
     * in refundUserCurrency.
     */
    private BigDecimal refundUser;
    private String refundUserCurrency;
    private LocalDateTime userDeadline;
    private LocalDateTime supplierDeadline;
    private Integer isDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
