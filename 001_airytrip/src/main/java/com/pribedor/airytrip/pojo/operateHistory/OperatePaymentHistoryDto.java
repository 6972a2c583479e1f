/*
 * Describes one stored payment-configuration change. Its content is kept as JSON strings rather
 * than typed objects, with separate string fields for the payment, revenue markup, product package
 * and booking rules records.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * 支付配置操作历史实体类
 */
@Data
@ApiModel("支付配置操作历史日志")
public class OperatePaymentHistoryDto {

    /**
     * Both id and associatedId are boxed Long values, so either one can be null when it has not
     * been set.
     */
    private Long id;

    @ApiModelProperty("配置类型")
    private String annotationValue;

    /**
     * 关联的对象表id
     */
    private Long associatedId;

    @ApiModelProperty("操作人")
    private String operator;

    @ApiModelProperty("操作时间")
    private Date operateTime;

    @ApiModelProperty("操作记录json")
    private String paymentHistoryJson;

    @ApiModelProperty("revenue操作记录json")
    private String markupHistoryJson;

    @ApiModelProperty("productPackage操作记录json")
    private String productPackageHistoryJson;

    @ApiModelProperty("bookingRules操作记录json")
    private String bookingRulesHistoryJson;

    @ApiModelProperty("policyId")
    private String policyId;

}
