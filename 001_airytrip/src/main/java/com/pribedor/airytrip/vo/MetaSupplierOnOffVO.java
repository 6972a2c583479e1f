/*
 * Carries market and supplier lists together with one status to apply to them. The fields have no
 * access modifier, but Lombok still generates their accessors.
 */
package com.pribedor.airytrip.vo;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class MetaSupplierOnOffVO {
    @ApiModelProperty("市场集合")
    List<String> marketList;
    @ApiModelProperty("供应商集合")
    List<String> supplierList;
    @ApiModelProperty("市场供应商状态")
    StatusEnum metaSupplierStatus;
}
