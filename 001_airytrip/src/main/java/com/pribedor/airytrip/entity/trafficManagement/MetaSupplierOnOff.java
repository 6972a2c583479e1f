/*
 * MyBatis-Plus entity for table meta_supplier_on_off: it narrows the meta_on_off key of brand,
 * meta code and market to a set of suppliers and keeps its own flag, metaSupplierStatus, beside
 * the general status.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("meta_supplier_on_off")
public class MetaSupplierOnOff {
    /**
     * IdType.AUTO lets the database assign the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String brand;
    private String metaCode;
    /** brand_meta_market */
    private String market;
    /** supplier codes joined by "," */
    private String supplierCode;
    private Integer metaSupplierStatus;
    private Integer status;
    /**
     * Unlike MetaOnOff, it tracks creation as well as update, with java.util.Date timestamps.
     */
    private Date createTime;
    private Date updateTime;
    private String createUserId;
    private String updateUserId;
}
