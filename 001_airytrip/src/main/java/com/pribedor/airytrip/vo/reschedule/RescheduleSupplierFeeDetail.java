/*
 * Describes one supplier order within a reschedule for one segment: its product items of type T
 * bounded by BaseProduct, a free-form string map of service details, and the supplier-side price
 * and currency. It is the element type of the supplier list in RescheduleProductFeeDetail.
 */
package com.pribedor.airytrip.vo.reschedule;

import com.pribedor.airytrip.vo.reschedule.product.BaseProduct;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@ApiModel("reschedule-supplierOrder")
public class RescheduleSupplierFeeDetail<T extends BaseProduct> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "航段号")
    private String segmentNo;

    @ApiModelProperty(value = "航段名称")
    private String segmentName;

    /**
     * Keys and values are both plain strings; the field is null until it is set.
     */
    @ApiModelProperty(value = "服务详情")
    private Map<String,String> serviceDetails ;

    @ApiModelProperty(value = "供应商")
    private String supplier;

    @ApiModelProperty(value = "供应商订单号")
    private String supplierOrderNo;

    @ApiModelProperty(value = "改期产品详情")
    private List<T> productItemList;

    /**
     * 1 means a supplier order is created and 0 means it is not; as a primitive it defaults to 0.
     */
    @ApiModelProperty(value = "是否创建供应商单 0 否 1 是")
    private int isCreateSupplier;

    /**
     * Kept as text next to rescheduleSupplierCurrency, with no numeric form or validation in this
     * class.
     */
    @ApiModelProperty(value = "改期供应商金额")
    private String rescheduleSupplierPrice;

    @ApiModelProperty(value = "改期供应商币种")
    private String rescheduleSupplierCurrency;
}
