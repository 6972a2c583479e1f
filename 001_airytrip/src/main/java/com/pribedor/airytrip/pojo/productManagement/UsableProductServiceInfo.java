/*
 * Serializable holder identifying a usable product service policy by its id and type; Lombok
 * generates the accessors.
 */
package com.pribedor.airytrip.pojo.productManagement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "可用产品服务政策")
public class UsableProductServiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("产品服务政策Id")
    private String productServicePolicyId;

    /**
     * This is a plain String, so no fixed set of types is enforced here.
     */
    @ApiModelProperty("产品服务类型")
    private String productServiceType;
}
