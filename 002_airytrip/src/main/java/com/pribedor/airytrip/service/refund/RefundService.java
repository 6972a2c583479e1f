/*
 * Declares the refund operations: fee quotes, a paged refund list, detail lookups keyed by order
 * or refund number, confirmation, supplier status edits, deletion, corrections to time and prices,
 * checks, operation remarks and submission to the supplier. Results come back in three shapes:
 * plain domain objects or Strings, a MyBatis-Plus Page for the list, and ResponseData wrappers for
 * most of the editing calls, so callers of those must unwrap the response. Most lookups take a
 * refundNo String as their only key, while the journey lookup takes an orderNo instead.
 */
package com.pribedor.airytrip.service.refund;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.order.refund.RefundCheckRQ;
import com.pribedor.airytrip.data.order.refund.RefundModifyAmount;
import com.pribedor.airytrip.data.order.refund.RefundOperateRemarkInfo;
import com.pribedor.airytrip.data.order.refund.RefundOrderConfirmRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderDetailsRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearchResponse;
import com.pribedor.airytrip.data.order.refund.RefundSupplierInfoReq;
import com.pribedor.airytrip.data.order.refund.RefundTimeModifyRQ;
import com.pribedor.airytrip.data.refund.OrderRefundCheckDto;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.refund.req.EditRefundStatus;
import com.pribedor.airytrip.refund.resp.AvailableRefundJourney;
import com.pribedor.airytrip.refund.resp.RefundDetails;
import com.pribedor.airytrip.refund.resp.RefundProductDetails;
import com.pribedor.airytrip.vo.refund.feeNew.FlightRefundUserInfo;
import com.pribedor.airytrip.vo.refund.feeNew.RefundConfirmDetailNew;

import java.util.List;

public interface RefundService {

    RefundConfirmDetailNew getRefundFeeDetails(RefundOrderDetailsRQ rq);

    Page<RefundOrderSearchResponse> refundList(RefundOrderSearch search);

    /**
     * java.util.List is written out in full here although List is imported, and both name the same
     * type.
     */
    java.util.List<AvailableRefundJourney> getJourneyByOrderNo(String orderNo);

    RefundDetails getRefundDetails(String refundNo);

    String confirmRefund(RefundOrderConfirmRQ rq);

    /**
     * Unlike getRefundDetails, this lookup is keyed on both the refundNo and a productType code.
     */
    RefundProductDetails getProductRefundDetails(String refundNo, Integer productType);

    ResponseData editSupplierRefundStatus(EditRefundStatus editRefundStatus);

    OrderProductCount orderProductCount(String refundNo);

    ResponseData delRefund(String refundNo);

    ResponseData modifyTime(RefundTimeModifyRQ refundTimeModifyRQ);

    /**
     * Takes a list so that several amounts can be changed in one call, and modifyTicketPrice below
     * takes the same RefundModifyAmount element type.
     */
    ResponseData modifyProductPrice(List<RefundModifyAmount> modifyAmountList);

    ResponseData modifyTicketPrice(List<RefundModifyAmount> refundModifyAmountList);

    /**
     * 退款校验
     */
    ResponseData<List<OrderRefundCheckDto>> refundCheck(RefundCheckRQ refundCheckRQList);
    /**
     * 退款运营备注
     */
    String addOperationRemark(RefundOperateRemarkInfo refundOperateRemarkInfo);

    /**
     * 查询退票人的费用相关信息
     */
    FlightRefundUserInfo calculateRefundUserFlightPrice(FlightRefundUserInfo flightVo);

    /**
     * 提交退款信息
     */
    ResponseData submitToSupplierRefund(RefundSupplierInfoReq refundSupplierInfoReq);
}
