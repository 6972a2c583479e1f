/*
 * Switch record for one supplier: a StatusEnum supplierStatus beside a separate Integer status,
 * with the last update time and the updating user id.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
@ApiModel("供应商开关")
public class SupplierOnOffDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    @ApiModelProperty("供应商")
    private String supplierCode;
    @ApiModelProperty("供应商状态")
    private StatusEnum supplierStatus;
    private Integer status;
    /**
     * java.util.Date, unlike the LocalDateTime used by MetaTrafficDto.
     */
    private Date updateTime;
    private String updateUserId;
}
