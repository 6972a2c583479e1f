/*
 * Maps table c_cashier_class_config with only its database-assigned id, so reads and writes
 * through this class carry no other column.
 */
package com.pribedor.airytrip.entity.policy;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("c_cashier_class_config")
public class CCashierClassConfig {
    @TableId(type = IdType.AUTO)
    private Long id;
}
