/*
 * Records one operation as snapshots of several rule lists in JSON text, with the operator, the
 * operation time and an associated id; Lombok generates accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.entity;

import java.util.Date;

import lombok.Data;

@Data
public class OperateHistory {
    private Long id;
    /**
     * Each Json field is a plain String, so nothing here checks that its text is valid JSON.
     */
    private String metaListJson;
    private String supplierListJson;

    private String metaTrafficListJson;
    private String metaSupplierListJson;

    private String productPackageStrategyListJson;
    private String markUpProductPackageListJson;
    private String markUpFlexibleRefundListJson;
    private String metaFeeListJson;

    private String annotationValue;
    private Long associatedId;
    private String operator;
    private Date operateTime;

    /**
     * 支付策略
     */
    private String paymentHistoryJson;

    /**
     * 运价策略
     */
    private String policyId;

    /**
     * 加价策略
     */
    private String markupHistoryJson;
    /**
     * 套餐策略
     */
    private String productPackageHistoryJson;
    /**
     * 预定规则
     */
    private String bookingRulesHistoryJson;
}
