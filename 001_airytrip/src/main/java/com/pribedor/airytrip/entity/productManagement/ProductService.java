/*
 * Maps one row of product_service: a service type priced as a BigDecimal in a currency, with its
 * agreements stored as JSON text. Language types inside that JSON are kept as codes, so reading
 * them means mapping codes back to types.
 */
package com.pribedor.airytrip.entity.productManagement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("product_service")
public class ProductService {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String serviceType;
    /**
     * Exact decimal price; its currency is the separate column below.
     */
    private BigDecimal price;
    private String currency;
    /**
     * JSON array of AgreementInfo, language types stored as their codes.
     */
    private String agreementInfoListJson;
    private Integer status;
    private String operator;
    private LocalDateTime updateTime;
}
