/*
 * Financial record for ancillary views, holding type, receivable and payable amounts, status and
 * operation time, each as a string.
 */
package com.pribedor.airytrip.vo.ancillary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value="财务信息")
public class FinancialInfo {
    @ApiModelProperty(value="")
    private String Type;
    @ApiModelProperty(value="")
    private String accountReceivable;
    @ApiModelProperty(value="")
    private String accountPayable;
    @ApiModelProperty(value="")
    private String status;
    @ApiModelProperty(value="")
    private String operationTime;

}
