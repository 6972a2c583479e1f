/*
 * Holds the user-order side of a reschedule for one passenger and one segment, generic over the
 * product item type T bounded by BaseProduct. It nests RescheduleSupplierFeeDetail entries of the
 * same T, so the user level and the supplier level list the same kind of product item. Amount and
 * currency are kept as separate strings.
 */
package com.pribedor.airytrip.vo.reschedule;

import com.pribedor.airytrip.vo.reschedule.product.BaseProduct;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("reschedule-userOrder")
public class RescheduleProductFeeDetail<T extends BaseProduct> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "产品单号")
    private String productOrderNo;

    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

    @ApiModelProperty(value = "乘客号")
    private String passengerId;

    @ApiModelProperty(value = "航段号")
    private String segmentNo;

    @ApiModelProperty(value = "航段名称")
    private String segmentName;

    @ApiModelProperty(value = "改期产品详情")
    private List<T> productItemList;

    /**
     * Flag stored as an int: 1 means a user order is created and 0 means it is not; a new instance
     * starts at 0.
     */
    @ApiModelProperty(value = "是否创建用户单 0 否 1 是")
    private int isCreateUser;

    /**
     * Plain text, so any parsing or arithmetic is done elsewhere and must be paired with
     * rescheduleUserCurrency.
     */
    @ApiModelProperty(value = "改期用户金额")
    private String rescheduleUserPrice;

    @ApiModelProperty(value = "改期用户币种")
    private String rescheduleUserCurrency;

    /**
     * Sharing T with this class makes every supplier entry carry the same product type as
     * productItemList.
     */
    @ApiModelProperty(value = "产品供应列表")
    private List<RescheduleSupplierFeeDetail<T>> rescheduleSupplierFeeDetailList;

}
