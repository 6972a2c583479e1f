/*
 * MyBatis-Plus entity for table meta_on_off: a row keyed by brand, meta code and market that holds
 * two integer flags, metaStatus and status, and records who last changed it and when.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

@Data
@TableName("meta_on_off")
public class MetaOnOff {
    /**
     * IdType.AUTO leaves the id to the database's auto-increment, so an insert should leave it
     * null.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String brand;
    private String metaCode;
    /** brand_meta_market */
    private String market;
    private Integer metaStatus;
    private Integer status;
    private Date updateTime;
    private String updateUserId;
}
