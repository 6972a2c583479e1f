/*
 * Entity for order_contact: a contact's name, email, mobile and areaCode, identified by contactId
 * and attached to an order through orderNo and bizNo.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("order_contact")
public class OrderContact {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String contactId;
    private String name;
    private String email;
    private String mobile;
    private String areaCode;
    private String bizNo;
    private String orderNo;
}
