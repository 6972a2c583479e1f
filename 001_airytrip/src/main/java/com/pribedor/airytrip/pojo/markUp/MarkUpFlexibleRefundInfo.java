/*
 * Flexible refund markup policy as shown to clients: a title, a group code enum, the markup detail
 * list, an on/off status, and the last operator and time. Swagger labels describe each field.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "灵活退改加价政策")
public class MarkUpFlexibleRefundInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible when fields change.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("标题")
    private String title;
    @ApiModelProperty("groupCode")
    private GroupCodeEnum groupCode;
    @ApiModelProperty("加价详情")
    private List<FlexibleRefundDetailInfo> flexibleRefundMarkUpList;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
