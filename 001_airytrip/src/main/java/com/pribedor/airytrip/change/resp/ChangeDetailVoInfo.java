/*
 * Carries the detail view of one change order: its order, change and payment numbers, type,
 * status, product data, tickets and status history, with Lombok supplying the accessors.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ChangeDetailVoInfo {

    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("改期单号")
    private String changeOrderNo;

    @ApiModelProperty("支付单号")
    private String paymentOrderNo;

    /**
     * The label gives 0 for voluntary and 1 for involuntary, and the boxed Integer may also be
     * null.
     */
    @ApiModelProperty("改期类型 0自愿  1非自愿")
    private Integer changeType;

    @ApiModelProperty("订单状态")
    private Integer orderStatus;

    private ChangeProductGeneralInfo changeProductGeneralInfo;

    private ChangeProductVoInfo changeProductVoInfo;


    private List<String> changeWithTicket;


    private String createUser;

    private String createTime;

    private List<ChangeStatusResp> changeOrderStatusList;

}
