/*
 * Entity for order_change_product_details, linking a change product (changeProductOrderNo,
 * changeId) to a flightId and a newSegmentId. afterProductDetails, userChange and supplierChange
 * are plain strings, so callers must encode and decode any structure in them.
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_product_details")
public class OrderChangeProductDetails {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String orderNo;
    private String changeProductOrderNo;
    private String bizNo;
    private String changeId;
    private String flightId;
    private String newSegmentId;
    private String afterProductDetails;
    private String userChange;
    private String supplierChange;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
