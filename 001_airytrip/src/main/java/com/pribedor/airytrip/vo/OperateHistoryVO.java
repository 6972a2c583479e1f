/*
 * Holds operation-history query input: a flag documented as meta_traffic or meta_supplier, plus
 * the id of the associated record.
 */
package com.pribedor.airytrip.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class OperateHistoryVO {

    @ApiModelProperty(value = "查询标志", example = "目前有 meta_traffic 和 meta_supplier")
    private String annotationValue;

    @ApiModelProperty(value = "关联id")
    private Long associatedId;
}
