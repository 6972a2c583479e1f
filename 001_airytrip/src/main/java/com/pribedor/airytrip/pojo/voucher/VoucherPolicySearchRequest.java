/*
 * Filter and paging parameters for searching voucher policies. No field carries a validation
 * constraint, so any filter may be left null.
 */
package com.pribedor.airytrip.pojo.voucher;

import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
@ApiModel("优惠券查询请求")
public class VoucherPolicySearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("凭证场景")
    private VoucherScenarioEnum voucherScenario;

    @ApiModelProperty("状态")
    private StatusEnum status;

    @ApiModelProperty("优惠券政策ID")
    private String policyId;

    @ApiModelProperty("限制原订单的cid, 不限制则配置*")
    private Set<String> sourceCidList;

    @ApiModelProperty("允许使用voucher的cid, 不限制则配置*")
    private Set<String> usageCidList;

    /**
     * A primitive int keeps this default of 1 when the JSON omits the field, and pageSize likewise
     * keeps 10.
     */
    @ApiModelProperty("当前页，默认为第1页")
    private int currentPage = 1;

    @ApiModelProperty("每页记录数，默认每页10个")
    private int pageSize = 10;

}
