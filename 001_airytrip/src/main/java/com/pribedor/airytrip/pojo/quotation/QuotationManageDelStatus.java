/*
 * Carries just the string id of one quotation_manage rule. Lombok supplies a chainable getter and
 * setter, equals and hashCode.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@TableName("quotation_manage")
@ApiModel(value = "QuotationManageDelStatus对象", description = "报价拦截")
public class QuotationManageDelStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("拦截ID")
    private String quotationId;
}
