/*
 * Cashier routing policy: markets tied to a list of payment types and methods, with a numeric
 * status and the last update user and time.
 */
package com.pribedor.airytrip.pojo.policy;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
@ApiModel(value = "CashierRoutingInfo对象", description = "收银台路由")
public class CashierRoutingInfo {
    @ApiModelProperty("政策id")
    private String policyId;
    /**
     * A Set, so repeated market codes collapse to one.
     */
    @ApiModelProperty("market")
    private Set<String> market;
    @ApiModelProperty("状态 1:有效 2:挂起")
    private Integer status;
    @ApiModelProperty("支付类型及支付方式")
    private List<CashierPaymentInfo> cashierPaymentInfos;
    @ApiModelProperty("操作人")
    private String updateUser;
    /**
     * Plain text, not a date type.
     */
    @ApiModelProperty("操作时间")
    private String updateTime;
}
