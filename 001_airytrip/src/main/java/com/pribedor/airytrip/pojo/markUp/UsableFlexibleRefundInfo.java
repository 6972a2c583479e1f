/*
 * Pairs a flexible refund policy's id with its title as a serializable, Swagger-described model,
 * with Lombok generating accessors, equality and toString.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

/**
 * 可用的灵活退改政策实体
 *
 */
@ApiModel("可用灵活退改政策")
@Data
public class UsableFlexibleRefundInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("政策Id")
    private String flexibleRefundPolicyId;

    @ApiModelProperty("政策标题")
    private String flexibleRefundPolicyTitle;
}
