package com.pribedor.airytrip.data.rate;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/** A row of the exchange rate table; only its source currency is read here. */
@Data
@TableName("infra_rate")
public class InfraRate {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String originalCurrency;
}
