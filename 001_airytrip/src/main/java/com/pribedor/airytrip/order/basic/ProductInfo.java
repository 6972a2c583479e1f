/*
 * Flat record of a product tied to one passenger and ticket segment, with its status, source
 * channel and any refund or change business number. Because callSuper is false, equals/hashCode
 * ignore BaseModel's fields.
 */
package com.pribedor.airytrip.order.basic;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ProductInfo extends BaseModel{
    /**
     * 产品号
     */
    private String productNo;

    /**
     * 乘机人姓
     */
    private String passagerName;

    /**
     * 机票航段
     */
    private String segment;

    /**
     * This is the only field here with no description, and it is held as a single plain string.
     */
    private String productDetail;

    /**
     * 产品状态
     */
    private String status;

    /**
     * 原单渠道
     */
    private String channel;

    /**
     * 退票/改期 业务类型
     */
    private String refundOrderType;

    /**
     * 退票/改期业务号
     */
    private String refundOrderNo;

    /**
     * 订单状态
     */
    private String refundStatus;
}
