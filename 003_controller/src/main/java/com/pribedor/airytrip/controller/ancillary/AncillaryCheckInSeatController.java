/*
 * Groups the check-in and seat-selection add-on endpoints under ancillaryCheckInSeat. Two read
 * endpoints return the platform-side and merchant-side records for an order. The other endpoints
 * drive actions through the same AncillaryCheckInSeatService: fulfilling a Gordian trip,
 * refreshing Gordian seat data, fetching Gordian trip details or a search id, and switching a
 * merchant order status from a JSON body. The controller keeps no state of its own. Each handler
 * catches its own exceptions and returns code 10001 with the message, while a false result from a
 * boolean action is reported with a different code, so callers can tell a refused action from a
 * thrown error.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.alibaba.excel.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.checkin.req.SwitchMerchantOrderStatusReq;
import com.pribedor.airytrip.service.ancillary.AncillaryCheckInSeatService;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.AncillaryCheckInSeatInfoVO;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.merchant.AncillaryMerchantCheckInSeatInfoVO;
import com.pribedor.provider.aggregator.model.gordian.response.GordianGetTripResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 订单-辅营-值机选座
 */
@Api(tags = "订单-辅营-值机选座")
@CrossOrigin
@RestController
@RequestMapping("ancillaryCheckInSeat")
public class AncillaryCheckInSeatController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryCheckInSeatController.class);
    private final Logger logger = LoggerFactory.getLogger(AncillaryCheckInSeatController.class);

    /**
     * The service is shared by every handler below. The read and action endpoints differ only in
     * which of its methods they call and how they wrap the result.
     */
    @Autowired
    private AncillaryCheckInSeatService ancillaryCheckInSeatService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryCheckInSeatInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryCheckInSeat platformOrder order : {}", orderNo);
        try {
            List<AncillaryCheckInSeatInfoVO> ancillaryCheckInSeatInfoList = ancillaryCheckInSeatService.getAncillaryInsuranceInfo(orderNo);
            return ResponseData.success(ancillaryCheckInSeatInfoList);
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat platformOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("supplierOrder")
    @ApiOperation(value = "供应订单")
    public ResponseData<List<AncillaryMerchantCheckInSeatInfoVO>> supplierOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryCheckInSeat supplierOrder order : {}", orderNo);
        try {
            List<AncillaryMerchantCheckInSeatInfoVO> ancillaryMerchantCheckInSeatInfoList = ancillaryCheckInSeatService.getAncillaryMerchantInsuranceInfo(orderNo);
            return ResponseData.success(ancillaryMerchantCheckInSeatInfoList);
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat supplierOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("gordianFulfill")
    @ApiOperation(value = "gordian履行订单")
    public ResponseData gordianFulfill(@RequestParam(name = "orderNo") String orderNo,@RequestParam(name = "tripId") String tripId) {
        logger.info("ancillaryCheckInSeat gordianFulfill orderNo : {}, tripId : {} ", orderNo, tripId);
        // Both orderNo and tripId are required request parameters, so a request missing either is
        // rejected by Spring with no log line from this handler.
        try {
            boolean success = ancillaryCheckInSeatService.gordianFulfill(orderNo, tripId);
            // A false result gives code 500 with a fixed message. Code 10001 is returned only when
            // the service throws, so the two codes separate a refused fulfilment from an error.
            if (success) {
                return ResponseData.success();
            } else {
                return ResponseData.error(500, "Fulfill 失败");
            }
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat gordianFulfill order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * The request parameter named supplierID is bound to the local variable tripId, so callers
     * must send supplierID and not tripId.
     */
    @PostMapping("updateGordianSeat")
    @ApiOperation(value = "更新Gordian选座信息")
    public ResponseData updateGordianSeat(@RequestParam(name = "supplierOrder") String supplierOrder,@RequestParam(name = "supplierID") String tripId) {
        try {
            // Spring already enforces that both parameters are present, so this check catches
            // values that are sent but empty, such as supplierOrder= with nothing after it. Those
            // return 400 without logging and without calling the service.
            if (StringUtils.isEmpty(supplierOrder) || StringUtils.isEmpty(tripId)) {
                return ResponseData.error(400, "参数错误");
            }
            logger.info("ancillaryCheckInSeat gordianSeatMap supplierOrder: {}, supplierID: {}", supplierOrder, tripId);
            boolean success = ancillaryCheckInSeatService.updateGordianSeat(supplierOrder, tripId);
            if (success) {
                return ResponseData.success();
            } else {
                // A false result from the service yields code 500 with its own message, while
                // thrown exceptions fall through to the catch and yield 10001.
                return ResponseData.error(500, "更新失败");
            }
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat gordianFulfill order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }


    @PostMapping("gordianGetToken")
    @ApiOperation(value = "获取Gordian行程访问令牌")
    public ResponseData<GordianGetTripResponse> gordianGetToken(@RequestParam(name = "tripId") String tripId) {
        try {
            // The service's GordianGetTripResponse is returned as data without any change. Unlike
            // most handlers here, nothing is logged on entry, only on failure.
            GordianGetTripResponse tripAccessToken = ancillaryCheckInSeatService.getGordianTripDetails(tripId);
            return ResponseData.success(tripAccessToken);
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat gordianFulfill order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("switchMerchantOrderStatus")
    @ApiOperation(value = "供应订单")
    public ResponseData switchMerchantOrderStatus(@RequestBody SwitchMerchantOrderStatusReq switchMerchantOrderStatusReq) {
        // The whole request body is serialized with fastjson only for this log line, before the
        // service receives it.
        logger.info("switchMerchantOrderStatus supplierOrder order : {}", JSON.toJSONString(switchMerchantOrderStatusReq));
        try {
            Boolean isUpdate = ancillaryCheckInSeatService.switchMerchantOrderStatus(switchMerchantOrderStatusReq);
            // The ternary unboxes the Boolean result. If the service returns null, a
            // NullPointerException is thrown and the catch turns it into code 10001. A true result
            // gives success and a false one gives the framework's default error.
            return isUpdate ? ResponseData.success() : ResponseData.error();
        } catch (Exception e) {
            logger.error("switchMerchantOrderStatus order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("gordianGetSearchId")
    @ApiOperation(value = "获取Gordian SearchId")
    public ResponseData<String> gordianGetSearchId(@RequestParam(name = "tripId") String tripId){
        try {
            // tripId is only checked for presence, by Spring. Whatever string the service returns,
            // including null, is wrapped as a success response.
            String gordianGetSearchId = ancillaryCheckInSeatService.getGordianGetSearchId(tripId);
            return ResponseData.success(gordianGetSearchId);
        } catch (Exception e) {
            logger.error("ancillaryCheckInSeat gordianGetSearchId  error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }
}
