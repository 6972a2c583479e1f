/*
 * Flexible refund markup policy in save and history form. The group code is a plain string,
 * operaStatus labels the logged operation as create or modify, and logInfos nests earlier versions
 * as the same type. That lets one response carry a policy together with its whole history.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "灵活退改加价政策详情")
public class MarkUpFlexibleRefundParam implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("标题")
    private String title;
    @ApiModelProperty("groupCode")
    private String groupCode;
    @ApiModelProperty("加价详情")
    private List<FlexibleRefundDetailInfo> flexibleRefundMarkUpList;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("日志操作: 新建/修改")
    private String operaStatus;
    @ApiModelProperty("历史记录")
    private List<MarkUpFlexibleRefundParam> logInfos;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
