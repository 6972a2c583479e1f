package com.pribedor.airytrip.entity.metaManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/** A meta channel known to the system: brand, meta and its cid. */
@Data
@TableName("meta")
public class Meta {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String brand;
    private String meta;
    private String cid;
}
