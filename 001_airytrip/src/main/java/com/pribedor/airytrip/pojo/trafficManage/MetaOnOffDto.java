/*
 * Switch record for a meta channel per brand and market. It holds a StatusEnum metaStatus and a
 * separate Integer status, plus the update time and user id.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
@ApiModel("meta开关")
public class MetaOnOffDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    @ApiModelProperty("品牌")
    private String brand;
    @ApiModelProperty("meta")
    private String metaCode;
    @ApiModelProperty("市场")
    private String market;
    @ApiModelProperty("meta状态")
    private StatusEnum metaStatus;
    /**
     * A raw Integer beside metaStatus; this class does not derive one from the other.
     */
    private Integer status;
    private Date updateTime;
    private String updateUserId;
}
