/*
 * Pairs a list of supplier strings with one StatusEnum sale status, so no separate status is held
 * per supplier.
 */
package com.pribedor.airytrip.vo;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class SupplierOnOffVO {
    @ApiModelProperty(value = "供应商集合")
    private List<String> supplierList;

    @ApiModelProperty(value = "销售状态")
    private StatusEnum saleStatus;
}
