/*
 * Maps one row of table id_card_policy: a policy keyed by a database-assigned id and a business
 * policyId, tied to an airline, provider codes, a nationality and route countries. The two Set
 * fields are stored as JSON text through FastjsonTypeHandler. autoResultMap = true on @TableName
 * lets MyBatis-Plus apply those handlers when it reads rows back, not only when it writes them.
 */
package com.pribedor.airytrip.entity.idCard;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.FastjsonTypeHandler;
import java.time.LocalDateTime;
import java.util.Set;
import lombok.Data;

@Data
@TableName(value = "id_card_policy", autoResultMap = true)
public class IDCardPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    /**
     * Stored as one JSON text column. Because it is a Set, duplicate cids collapse, so ["A","A"]
     * reads back as one entry.
     */
    @TableField(typeHandler = FastjsonTypeHandler.class)
    private Set<String> cids;
    private String air;
    private String providerCode;
    private String providerSupplierCode;
    private String nationality;
    @TableField(typeHandler = FastjsonTypeHandler.class)
    private Set<String> routeCountry;
    private Integer certificate;
    private Integer status;
    private String remark;
    private String operator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
