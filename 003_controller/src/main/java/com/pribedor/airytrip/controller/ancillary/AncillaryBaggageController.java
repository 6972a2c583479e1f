/*
 * Exposes two POST endpoints under ancillaryBaggage that look up the baggage add-on records for
 * one order number: platformOrder returns the platform-side records and supplierOrder returns the
 * merchant-side records. Each handler logs the order number, passes it to the injected
 * AncillaryBaggageService and wraps the returned list in a success ResponseData. Any exception
 * from the service is logged with its stack trace and turned into an error response with code
 * 10001 and the exception message, so the caller gets an error body instead of a propagated
 * exception.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.service.ancillary.AncillaryBaggageService;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryBaggageInfoVO;
import com.pribedor.airytrip.vo.ancillary.baggage.merchant.AncillaryMerchantBaggageInfoVO;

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
 * @description: 订单-辅营-行李
 */
@Api(tags = "订单-辅营-行李")
@CrossOrigin
@RestController
@RequestMapping("ancillaryBaggage")
public class AncillaryBaggageController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryBaggageController.class);
    private final Logger logger = LoggerFactory.getLogger(AncillaryBaggageController.class);

    /**
     * Spring injects this field, and it is the only collaborator. The handlers keep no state of
     * their own, so each request depends only on orderNo and on what the service returns.
     */
    @Autowired
    private AncillaryBaggageService ancillaryBaggageService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryBaggageInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        // orderNo is required because @RequestParam defaults to required, so Spring rejects a
        // request that lacks it before this line runs. An empty value such as orderNo= still
        // reaches the service unchanged.
        logger.info("ancillaryBaggage platformOrder order : {}", orderNo);
        try {
            List<AncillaryBaggageInfoVO> ancillaryBaggageInfo = ancillaryBaggageService.getAncillaryBaggageInfo(orderNo);
            return ResponseData.success(ancillaryBaggageInfo);
        } catch (Exception e) {
            logger.error("ancillaryBaggage platformOrder order error:",e);
            // e.getMessage() can be null, for example for many NullPointerExceptions, and in that
            // case the body carries code 10001 with no message text.
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("supplierOrder")
    @ApiOperation(value = "供应订单")
    public ResponseData<List<AncillaryMerchantBaggageInfoVO>> supplierOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryBaggage supplierOrder order : {}", orderNo);
        try {
            List<AncillaryMerchantBaggageInfoVO> ancillaryBaggageInfo = ancillaryBaggageService.getAncillaryMerchantBaggageInfo(orderNo);
            return ResponseData.success(ancillaryBaggageInfo);
        } catch (Exception e) {
            logger.error("ancillaryBaggage supplierOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
