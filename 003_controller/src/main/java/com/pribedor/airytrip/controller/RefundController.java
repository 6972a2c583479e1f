/*
 * Serves refund orders under /refund: listing and detail views, building and confirming a new
 * refund, edits to status, time, prices and remarks, and submission to a supplier. Most handlers
 * log the request and delegate to RefundService, but their error handling falls into three groups.
 * refundList, getJourneyByOrderNo, refundDetails, orderProductCount, flightRefundDetails and
 * editSupplierRefundStatus have no try/catch, so service exceptions leave the controller. The
 * other service-backed handlers catch Exception and return ResponseData.error with code 10001, or
 * 10002 for submitToSupplierRefund. Several of those return the service's ResponseData object
 * unchanged rather than wrapping it. refundStatusList is computed entirely here from
 * RefundOrderStatusEnum.
 */
package com.pribedor.airytrip.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.order.refund.RefundCheckRQ;
import com.pribedor.airytrip.data.order.refund.RefundDelOrderRQ;
import com.pribedor.airytrip.data.order.refund.RefundModifyAmount;
import com.pribedor.airytrip.data.order.refund.RefundOperateRemarkInfo;
import com.pribedor.airytrip.data.order.refund.RefundOrderConfirmRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderDetailsRQ;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearchResponse;
import com.pribedor.airytrip.data.order.refund.RefundSupplierInfoReq;
import com.pribedor.airytrip.data.order.refund.RefundTimeModifyRQ;
import com.pribedor.airytrip.data.refund.OrderRefundCheckDto;
import com.pribedor.airytrip.enums.RefundOrderStatusEnum;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.refund.req.EditRefundStatus;
import com.pribedor.airytrip.refund.resp.AvailableRefundJourney;
import com.pribedor.airytrip.refund.resp.RefundDetails;
import com.pribedor.airytrip.refund.resp.RefundProductDetails;
import com.pribedor.airytrip.service.refund.RefundService;
import com.pribedor.airytrip.vo.refund.CommonMsg;
import com.pribedor.airytrip.vo.refund.feeNew.FlightRefundUserInfo;
import com.pribedor.airytrip.vo.refund.feeNew.RefundConfirmDetailNew;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "refund")
@RestController
@RequestMapping(value = "/refund")
public class RefundController {

    private static final Logger log = LoggerFactory.getLogger(RefundController.class);
    /**
     * The only collaborator; every endpoint except refundStatusList delegates to it.
     */
    @Autowired
    private RefundService refundService;


    /**
     * Returns the service's MyBatis-Plus Page as it is. There is no catch, so a failure is not
     * mapped to an error code here.
     */
    @ApiOperation(value = "Refund-List")
    @PostMapping(value = "/refundList")
    public ResponseData<Page<RefundOrderSearchResponse>> refundList(@RequestBody RefundOrderSearch refundOrderSearch) {
        log.info("refundList:{}", JSON.toJSONString(refundOrderSearch));
        Page<RefundOrderSearchResponse> refundInfoList = refundService.refundList(refundOrderSearch);
        return ResponseData.success(refundInfoList);
    }

    /**
     * Lists the journeys that can be refunded for the given order number, without wrapping errors.
     */
    @ApiOperation(value = "新增退票（查询乘客和行程）")
    @GetMapping(value = "/getJourneyByOrderNo")
    public ResponseData<List<AvailableRefundJourney>> getJourneyByOrderNo(@RequestParam(value = "orderNo") String orderNo) {
        log.info("getJourneyByOrderNo:{}", orderNo);
        List<AvailableRefundJourney> availableRefundJourneys = refundService.getJourneyByOrderNo(orderNo);
        return ResponseData.success(availableRefundJourneys);
    }

    /**
     * Returns the refund details for refundNo, without wrapping errors.
     */
    @ApiOperation(value = "Refund-Details")
    @GetMapping(value = "/refundDetails")
    public ResponseData<RefundDetails> refundDetails(@RequestParam(value = "refundNo") String refundNo) {
        log.info("refundDetails refundNo : {}", refundNo);
        RefundDetails refundDetails = refundService.getRefundDetails(refundNo);
        return ResponseData.success(refundDetails);
    }

    /**
     * Builds one CommonMsg per RefundOrderStatusEnum constant. refundStatusType chooses which of
     * the three code/message pairs each constant contributes.
     */
    @ApiOperation(value = "退票单状态列表")
    @GetMapping(value = "/refundStatusList")
    public ResponseData<List<CommonMsg>> refundStatusList(@RequestParam(value = "refundStatusType") String refundStatusType) {
        List<CommonMsg> commonMsgs = new ArrayList<>();
        for (RefundOrderStatusEnum value : RefundOrderStatusEnum.values()) {
            CommonMsg commonMsg = new CommonMsg();
            // StrUtil.equals is a case-sensitive comparison, so "RefundOrder" matches none of the
            // three branches.
            if (StrUtil.equals("refundOrder", refundStatusType)) {
                commonMsg.setCode(value.getRefundOrderCode()).setMsg(value.getRefundOrderMsg());
            } else if (StrUtil.equals("refundProductOrder", refundStatusType)) {
                commonMsg.setCode(value.getRefundProductOrderCode()).setMsg(value.getRefundProductOrderMsg());
            } else if (StrUtil.equals("refundSupplierOrder", refundStatusType)) {
                commonMsg.setCode(value.getRefundSupplierOrderCode()).setMsg(value.getRefundSupplierOrderMsg());
            }
            // Every constant is added even when no branch matched, so an unknown refundStatusType
            // yields CommonMsg objects whose code and msg are never set.
            commonMsgs.add(commonMsg);
        }
        // distinct() drops entries that CommonMsg.equals treats as equal, e.g. two constants
        // mapped to the same code and message for the chosen type.
        List<CommonMsg> distinctStatusList = commonMsgs.stream().distinct().collect(Collectors.toList());
        return ResponseData.success(distinctStatusList);
    }

    /**
     * Passes refundOrderNo straight to the service, with no logging and no error mapping.
     */
    @ApiOperation(value = "退票订单产品数")
    @GetMapping(value = "/orderProductCount")
    public ResponseData<OrderProductCount> orderProductCount(@RequestParam(value = "refundOrderNo") String refundOrderNo) {
        return ResponseData.success(refundService.orderProductCount(refundOrderNo));
    }

    /**
     * A successful service ResponseData becomes the payload of a new success envelope. A failed one
     * is returned as it is, so its error code reaches the caller.
     */
    @ApiOperation("编辑供应退票状态")
    @PostMapping(value = "/editSupplierRefundStatus")
    public ResponseData editSupplierRefundStatus(@RequestBody @Valid EditRefundStatus editRefundStatus) {
        log.info("editSupplierRefundStatus:{}", JSON.toJSONString(editRefundStatus));
        ResponseData responseData = refundService.editSupplierRefundStatus(editRefundStatus);
        // Code 0 means success. The client then sees the service's full envelope, code and data
        // included, inside the data field of the outer success envelope. @Valid rejects an invalid
        // body before this method runs.
        return responseData.getCode() == 0 ? ResponseData.success(responseData) : responseData;
    }

    /**
     * One endpoint covers flight and ancillary refunds. refundOrderType (1 to 5 per the ApiParam
     * text) is passed to the service without being checked.
     */
    @ApiOperation(value = "Product-Refund-Details", notes = "机票和辅营使用同一个接口，根据传参区分")
    @GetMapping(value = "/productRefundDetails")
    public ResponseData<RefundProductDetails> flightRefundDetails(@RequestParam(value = "refundNo") String refundNo,
                                                                  @ApiParam(name = "refundOrderType", value = "1:Flight 2:Baggage 3：CheckIn 4：Insurance 5：SelfOwned", example = "1")
                                                                  @RequestParam(value = "refundOrderType") Integer refundOrderType) {
        // Logs under the "refundDetails" text, so these calls share log lines with refundDetails.
        log.info("refundDetails refundNo : {}", refundNo);
        RefundProductDetails refundProductDetails = refundService.getProductRefundDetails(refundNo, refundOrderType);
        return ResponseData.success(refundProductDetails);
    }


    /**
     * Returns the fee breakdown for a refund that has not yet been created. Any exception becomes
     * error 10001 carrying its message.
     */
    @ApiOperation(value = "确认新增退票（查询）")
    @PostMapping(value = "/refundInfo")
    public ResponseData<RefundConfirmDetailNew> refundInfo(@RequestBody RefundOrderDetailsRQ refundOrderDetailsRQ) {
        log.info("refundDetails param : {}", refundOrderDetailsRQ);
        try {
            RefundConfirmDetailNew refundFeeDetails = refundService.getRefundFeeDetails(refundOrderDetailsRQ);
            return ResponseData.success(refundFeeDetails);
        } catch (Exception e) {
            log.error("refundDetails error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Creates the refund and returns its new refund order number as the payload. Its error log
     * reuses the "refundDetails error" text.
     */
    @ApiOperation(value = "确认新增退票")
    @PostMapping(value = "/refundConfirm")
    public ResponseData<String> refundConfirm(@RequestBody RefundOrderConfirmRQ refundOrderConfirmRQ) {
        log.info("refundConfirm param : {}", refundOrderConfirmRQ);
        try {
            String refundOrderNo = refundService.confirmRefund(refundOrderConfirmRQ);
            return ResponseData.success(refundOrderNo);
        } catch (Exception e) {
            log.error("refundDetails error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Only refundOrderNo is taken from the body. The service's ResponseData is returned unchanged.
     */
    @ApiOperation(value = "删除退票订单")
    @PostMapping(value = "/delRefund")
    public ResponseData delRefund(@RequestBody RefundDelOrderRQ refundDelOrderRQ) {
        log.info("delRefund param : {}", JSONObject.toJSONString(refundDelOrderRQ));
        try {
            return refundService.delRefund(refundDelOrderRQ.getRefundOrderNo());
        } catch (Exception e) {
            log.error("delRefund error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Returns the service's ResponseData as it is; only thrown exceptions become error 10001.
     */
    @ApiOperation(value = "修改时间")
    @PostMapping(value = "/modifyTime")
    public ResponseData modifyTime(@RequestBody RefundTimeModifyRQ refundTimeModifyRQ) {
        log.info("modifyTime param : {}", JSONObject.toJSONString(refundTimeModifyRQ));
        try {
            return refundService.modifyTime(refundTimeModifyRQ);
        } catch (Exception e) {
            log.error("modifyTime error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Price edits come as a list and go to modifyProductPrice in one call.
     */
    @ApiOperation(value = "修改价格")
    @PostMapping(value = "/modifyProductPrice")
    public ResponseData modifyProductPrice(@RequestBody List<RefundModifyAmount> refundModifyAmountList) {
        log.info("modifyProductPrice param : {}", JSONObject.toJSONString(refundModifyAmountList));
        try {
            return refundService.modifyProductPrice(refundModifyAmountList);
        } catch (Exception e) {
            log.error("modifyProductPrice error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Takes the same RefundModifyAmount list as modifyProductPrice but routes it to
     * modifyTicketPrice instead.
     */
    @ApiOperation(value = "修改供应商价格")
    @PostMapping(value = "/modifySupplierPrice")
    public ResponseData modifySupplierPrice(@RequestBody List<RefundModifyAmount> refundModifyAmountList) {
        log.info("modifySupplierPrice param : {}", JSONObject.toJSONString(refundModifyAmountList));
        try {
            return refundService.modifyTicketPrice(refundModifyAmountList);
        } catch (Exception e) {
            log.error("modifySupplierPrice error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Mapped to /getRefundOrderNo, though the service method is refundCheck. The service's
     * ResponseData is returned directly.
     */
    @ApiOperation(value = "获取退款单号")
    @PostMapping(value = "/getRefundOrderNo")
    public ResponseData<List<OrderRefundCheckDto>> refundCheck(@RequestBody RefundCheckRQ refundCheckRQ) {
        log.info("getRefundOrderNo param : {}", JSONObject.toJSONString(refundCheckRQ));
        try {
            return refundService.refundCheck(refundCheckRQ);
        } catch (Exception e) {
            log.error("getRefundOrderNo error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Returns the id the service produces for the stored remark.
     */
    @ApiOperation(value = "add operational remark")
    @PostMapping(value = "/addOperationalRemark")
    public ResponseData<String> addOperationalRemark(@RequestBody RefundOperateRemarkInfo refundOperateRemarkInfo) {
        log.info("add operational remark param : {}", JSONObject.toJSONString(refundOperateRemarkInfo));
        try {
            String id = refundService.addOperationRemark(refundOperateRemarkInfo);
            return ResponseData.success(id);
        } catch (Exception e) {
            log.error("add operational remark error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @ApiOperation(value = "calculate refund user flight price")
    @PostMapping(value = "/calculateRefundUserFlightPrice")
    public ResponseData<FlightRefundUserInfo> calculateRefundUserFlightPrice(@Valid @RequestBody FlightRefundUserInfo flightRefundUserInfo) {
        log.info("calculate refund user flight price param : {}", JSONObject.toJSONString(flightRefundUserInfo));
        try {
            FlightRefundUserInfo flightRefundUserPrice = refundService.calculateRefundUserFlightPrice(flightRefundUserInfo);
            return ResponseData.success(flightRefundUserPrice);
        } catch (Exception e) {
            log.error("calculate refund user flight price error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Logs the service result before returning it unchanged. Unlike the other catches in this
     * controller, failures here use code 10002.
     */
    @ApiOperation(value = "Submit to Supplier")
    @PostMapping(value = "/submitToSupplierRefund")
    public ResponseData submitToSupplierRefund(@RequestBody RefundSupplierInfoReq refundSupplierInfoReq) {
        log.info("submitToSupplierRefund param:{}", JSONObject.toJSONString(refundSupplierInfoReq));
        try {
            ResponseData responseData = refundService.submitToSupplierRefund(refundSupplierInfoReq);
            log.info("submitToSupplierRefund result:{}", JSONObject.toJSONString(responseData));
            return responseData;
        } catch (Exception e) {
            log.error("submitToSupplierRefund error : ", e);
            return ResponseData.error(10002, e.getMessage());
        }
    }

}
