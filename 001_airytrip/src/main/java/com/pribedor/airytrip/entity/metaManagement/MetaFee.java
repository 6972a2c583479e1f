/*
 * Holds one fee policy for a brand, meta and market: settlement currency and type, a CPC value
 * with its own currency, and CPA entries kept as one JSON string, plus operator and operation
 * time.
 */
package com.pribedor.airytrip.entity.metaManagement;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class MetaFee implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset id reads as 0, not null.
     */
    private long id;
    /** 政策号 */
    private String policyId;
    /** Brand */
    private String brand;
    /** Meta */
    private String meta;
    /** Market */
    private String market;
    /** 结算币种 */
    private String settleCurrency;
    /** 结算类型 */
    private int settleType;
    /** cpc 值*/
    private BigDecimal cpcValue;
    /** CPC 币种 */
    private String cpcCurrency;
    /** CPA 列表记录 */
    private String cpaListJson;
    /** 操作人 */
    private String operator;
    /** 操作时间 */
    private LocalDateTime operateTime;

}
