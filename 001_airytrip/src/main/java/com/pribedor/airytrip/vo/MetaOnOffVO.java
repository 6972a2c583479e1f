/*
 * Request or response body for switching a group of metas on or off together with one sale status.
 */
package com.pribedor.airytrip.vo;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class MetaOnOffVO {
    @ApiModelProperty("meta集合")
    private List<String> metaList;
    @ApiModelProperty("销售状态")
    private StatusEnum saleStatus;
}
