/*
 * Maps a merchant_insurance_item row, the provider-side insurance line with its policy number,
 * keyed by merchantInsuranceOrderNo and carrying merchantOrderNoRelate.
 */
package com.pribedor.airytrip.entity.ancillary.insurance;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_insurance_item")
public class MerchantInsuranceItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String merchantOrderNo;
    private String bizNo;
    private String merchantInsuranceOrderNo;
    private String merchantOrderNoRelate;
    private String passengerNo;
    private String insuranceType;
    private String ruleDetailMap;
    private String policyNumber;
    /**
     * Six BigDecimal figures follow, including euTaxPrice and actualSupplierAmount; none has a
     * currency column on this row, and nothing here derives one from another.
     */
    private BigDecimal toPrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal purchasePrice;
    private BigDecimal euTaxPrice;
    private BigDecimal actualSupplierAmount;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
