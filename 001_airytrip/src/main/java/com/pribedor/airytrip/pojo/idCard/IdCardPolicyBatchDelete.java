/*
 * Request body listing the ids of the policies to delete in one batch; Lombok @Data generates its
 * accessors, equals and hashCode.
 */
package com.pribedor.airytrip.pojo.idCard;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
@ApiModel(value = "批量删除记录")
public class IdCardPolicyBatchDelete implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "政策id列表")
    @NotEmpty
    private List<String> policys;
}
