/*
 * Request to set one status on many ID card policies at once. The list of policy ids must not be
 * empty, and the status must be present.
 */
package com.pribedor.airytrip.pojo.idCard;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "批量更新状态")
public class IdCardPolicyBatchUpdateStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "政策id列表")
    @NotEmpty
    private List<String> policys;
    @NotNull
    private StatusEnum status;
}
