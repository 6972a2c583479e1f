/*
 * MyBatis-Plus entity for table supplier_on_off: a switch per supplier code, with supplierStatus
 * beside the general status and the last update time and user.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("supplier_on_off")
public class SupplierOnOff {
    /**
     * The database assigns this auto-increment id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String supplierCode;
    private Integer supplierStatus;
    private Integer status;
    private Date updateTime;
    private String updateUserId;
}
