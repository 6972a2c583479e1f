/*
 * Gathers operation histories into one response object, with a separate list for each
 * configuration area: meta fee, meta traffic, meta supplier, product package strategy, markup
 * product package and flexible refund markup. The ApiModel and ApiModelProperty annotations
 * describe the model and its fields for Swagger API documentation.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("操作历史")
public class OperateHistoryDto {

    @ApiModelProperty("metaFee操作历史")
    private List<MetaFeeOperateHistoryDto> metaFeeOperateHistoryDtoList;

    @ApiModelProperty("metaTraffic操作历史")
    private List<MetaTrafficOperateHistoryDto> metaTrafficOperateHistoryDtoList;

    /**
     * Each entry is a MetaSupplierOperateHistoryDto that carries its own meta, supplier and
     * meta-supplier lists along with the operator and time.
     */
    @ApiModelProperty("metaSupplier操作历史")
    private List<MetaSupplierOperateHistoryDto> metaSupplierOperateHistoryDtoList;

    @ApiModelProperty("productPackageStrategy操作历史")
    private List<ProductPackageStrategyOperateHistoryDto> productPackageStrategyOperateHistoryDtoList;

    @ApiModelProperty("markUpProductPackage操作历史")
    private List<MarkUpProductPackageOperateHistoryDto> markUpProductPackageOperateHistoryDtoList;

    @ApiModelProperty("markUpFlexibleRefund操作历史")
    private List<MarkUpFlexibleRefundOperateHistoryDto> markUpFlexibleRefundOperateHistoryDtoList;
}
