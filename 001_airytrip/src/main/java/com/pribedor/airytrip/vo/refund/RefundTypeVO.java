/*
 * Pairs a refund type with separate user and supplier deadlines, all held as plain strings with no
 * format or parsing applied here.
 */
package com.pribedor.airytrip.vo.refund;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "refund-refundType")
public class RefundTypeVO implements Serializable {
    /**
     * Lombok supplies the accessors, and equals and hashCode over all three fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 退票类型
     */
    @ApiModelProperty(value = "退票类型")
    private String refundType;
    /**
     * 用户截止日期
     */
    @ApiModelProperty(value = "用户截止日期")
    private String userDeadline;
    /**
     * 供应商截止日期
     */
    @ApiModelProperty(value = "供应商截止日期")
    private String supplierDeadline;
}
