/*
 * Switch record for a list of suppliers under a meta channel, brand and market. It has its own
 * StatusEnum supplier status, a separate Integer status, and create and update audit fields.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
@ApiModel("meta供应商开关")
public class MetaSupplierDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    @ApiModelProperty("品牌")
    private String brand;
    @ApiModelProperty("meta")
    private String metaCode;
    @ApiModelProperty("市场")
    private String market;
    /**
     * A List, so order is kept and duplicates are not removed.
     */
    @ApiModelProperty("供应商集合")
    private List<String> supplierCodeList;
    @ApiModelProperty("meta供应商状态")
    private StatusEnum metaSupplierStatus;
    private Integer status;
    private Date createTime;
    private Date updateTime;
    private String createUserId;
    private String updateUserId;
}
