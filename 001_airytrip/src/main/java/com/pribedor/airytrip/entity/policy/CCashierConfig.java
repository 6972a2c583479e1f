package com.pribedor.airytrip.entity.policy;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("c_cashier_config")
public class CCashierConfig {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String market;
    /**
     * Payment type (first menu level) and its sort.
     */
    private String cashierClass;
    private Integer classSort;
    /**
     * Payment method (second menu level) and its sort.
     */
    private String cardType;
    private Integer sort;
    /**
     * 1 valid, 2 suspended.
     */
    private Integer holdOn;
    private String createUser;
    private String updateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
