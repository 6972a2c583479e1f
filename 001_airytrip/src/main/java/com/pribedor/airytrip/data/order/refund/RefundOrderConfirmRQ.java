/*
 * Request to confirm a refund for an orderNo. It carries refundType, gateWayType, a remark and the
 * fee breakdown as a RefundFeeDetailsVONew.
 */
package com.pribedor.airytrip.data.order.refund;

import com.pribedor.airytrip.vo.refund.feeNew.RefundFeeDetailsVONew;
import lombok.Data;

@Data
public class RefundOrderConfirmRQ {
    private String orderNo;
    private String refundType;
    private String gateWayType;
    private String remark;
    private RefundFeeDetailsVONew feeDetails;
}
