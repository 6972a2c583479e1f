/*
 * Serializable data holder for a currency policy that ties a list of cids to pairs of search
 * currency and payment currency. Lombok supplies the accessors, and its setters are chained.
 */
package com.pribedor.airytrip.pojo.policy;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "CCurrencyPolicy", description = "币种政策")
@Accessors(chain = true)
public class CCurrencyPolicyInfo implements Serializable {

    /**
     * Explicit version id that Java serialization checks when a stored or sent instance is read
     * back.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("政策id")
    private String policyId;

    @ApiModelProperty("cid")
    private List<String> cids;

    @ApiModelProperty("搜索币种")
    private List<CurrencyChangeInfo> currencyChangeInfos;

    @ApiModelProperty("状态")
    private String status;

    @ApiModelProperty("创建人")
    private String createUser;

    @ApiModelProperty("操作人")
    private String updateUser;

}
