/*
 * Exposes two POST endpoints under ancillaryExtra that return the extra-service add-on records for
 * one order number: platformOrder returns the platform-side list and supplierOrder returns the
 * merchant-side list. Both handlers log the order number, call the injected AncillaryExtraService
 * and wrap the list in a success ResponseData. A thrown exception is logged with its stack trace
 * and returned as code 10001 with its message.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.service.ancillary.AncillaryExtraService;
import com.pribedor.airytrip.vo.ancillary.extra.AncillaryExtraInfoVO;
import com.pribedor.airytrip.vo.ancillary.extra.merchant.AncillaryMerchantExtraInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 订单-辅营-额外服务
 */
@Api(tags = "订单-辅营-额外服务")
@CrossOrigin
@RestController
@RequestMapping("ancillaryExtra")
public class AncillaryExtraController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryExtraController.class);
    private final Logger logger = LoggerFactory.getLogger(AncillaryExtraController.class);

    /**
     * This is the only collaborator the controller has. It is injected by Spring, and the handlers
     * read no other fields besides the loggers.
     */
    @Autowired
    private AncillaryExtraService ancillaryExtraService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryExtraInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        // orderNo must be present, because Spring rejects a request without it before this line
        // runs. An empty string, however, is logged and passed to the service unchanged.
        logger.info("ancillaryExtra platformOrder order : {}", orderNo);
        try {
            List<AncillaryExtraInfoVO> ancillaryExtraInfoList = ancillaryExtraService.getAncillaryExtraInfo(orderNo);
            return ResponseData.success(ancillaryExtraInfoList);
        } catch (Exception e) {
            logger.error("ancillaryExtra platformOrder order error:",e);
            // The error body uses code 10001 for every failure from the service, so callers can
            // tell failures apart only through the exception message, which may be null.
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("supplierOrder")
    @ApiOperation(value = "供应订单")
    public ResponseData<List<AncillaryMerchantExtraInfoVO>> supplierOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryExtra supplierOrder order : {}", orderNo);
        try {
            // The merchant-side list comes from a separate service method. It shares the same
            // orderNo and is returned independently of the platform-side call above.
            List<AncillaryMerchantExtraInfoVO> ancillaryMerchantExtraInfoList = ancillaryExtraService.getAncillaryMerchantExtraInfo(orderNo);
            return ResponseData.success(ancillaryMerchantExtraInfoList);
        } catch (Exception e) {
            logger.error("ancillaryExtra supplierOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
