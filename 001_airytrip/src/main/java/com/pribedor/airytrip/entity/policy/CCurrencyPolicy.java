package com.pribedor.airytrip.entity.policy;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.TableField;
import com.pribedor.airytrip.pojo.policy.CurrencyChangeInfo;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@TableName("c_currency_policy")
public class CCurrencyPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    /**
     * JSON array of the cids; cids carries it as a list in requests and answers.
     */
    private String cid;
    @TableField(exist = false)
    private List<String> cids;
    /**
     * JSON array of CurrencyChangeInfo.
     */
    private String currencyMapping;
    @TableField(exist = false)
    private List<CurrencyChangeInfo> currencyChangeInfos;
    /**
     * 1 valid, 2 suspended.
     */
    private Integer status;
    private String createUser;
    private String updateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
