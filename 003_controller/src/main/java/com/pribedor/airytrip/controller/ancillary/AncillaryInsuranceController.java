/*
 * Serves the insurance add-on endpoints under ancillaryInsurance. Two read endpoints return the
 * platform-side and merchant-side insurance records for an order number. Two action endpoints,
 * koalaClaimContract and tripAddCancelOrder, ask AncillaryInsuranceService to claim a contract or
 * cancel an order and return the status string it reports. Every handler logs the order number,
 * delegates to the one injected service and converts any thrown exception into code 10001 with the
 * exception message. The controller holds no per-request state, so the endpoints can be called in
 * any order.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.service.ancillary.AncillaryInsuranceService;
import com.pribedor.airytrip.vo.ancillary.insurance.AncillaryInsuranceInfoVO;
import com.pribedor.airytrip.vo.ancillary.insurance.merchant.AncillaryMerchantInsuranceInfoVO;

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
 * @description: 订单-辅营-保险
 */
@Api(tags = "订单-辅营-保险")
@CrossOrigin
@RestController
@RequestMapping("ancillaryInsurance")
public class AncillaryInsuranceController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryInsuranceController.class);
    private final Logger logger = LoggerFactory.getLogger(AncillaryInsuranceController.class);

    /**
     * This field is injected by Spring and shared by all four handlers. Each handler calls exactly
     * one of its methods.
     */
    @Autowired
    private AncillaryInsuranceService ancillaryInsuranceService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryInsuranceInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        // Spring enforces that orderNo is present, so the handler body runs only when the
        // parameter exists, though the value may be empty.
        logger.info("ancillaryInsurance platformOrder order : {}", orderNo);
        try {
            List<AncillaryInsuranceInfoVO> ancillaryInsuranceInfoList = ancillaryInsuranceService.getAncillaryInsuranceInfo(orderNo);
            return ResponseData.success(ancillaryInsuranceInfoList);
        } catch (Exception e) {
            logger.error("ancillaryInsurance platformOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("supplierOrder")
    @ApiOperation(value = "供应订单")
    public ResponseData<List<AncillaryMerchantInsuranceInfoVO>> supplierOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryInsurance supplierOrder order : {}", orderNo);
        try {
            List<AncillaryMerchantInsuranceInfoVO> ancillaryMerchantInsuranceInfoList = ancillaryInsuranceService.getAncillaryMerchantInsuranceInfo(orderNo);
            return ResponseData.success(ancillaryMerchantInsuranceInfoList);
        } catch (Exception e) {
            logger.error("ancillaryInsurance supplierOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }


    @PostMapping("koalaClaimContract")
    @ApiOperation(value = "koala 索赔合同")
    public ResponseData<String> koalaClaimContract(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryInsurance koala claim contract orderNo : {}", orderNo);
        try {
            // The status string is passed back as data inside a success envelope without being
            // interpreted. A status that reports a failed claim therefore still arrives as a
            // success response, and only an exception produces code 10001.
            String koalaContractStatus = ancillaryInsuranceService.koalaClaimContract(orderNo);
            return ResponseData.success(koalaContractStatus);
        } catch (Exception e) {
            logger.error("ancillaryInsurance koala claim contract order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("tripAddCancelOrder")
    @ApiOperation(value = "TripAdd CancelOrder")
    public ResponseData<String> tripAddCancelOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryInsurance tripAdd cancel order orderNo : {}", orderNo);
        try {
            // As with the claim endpoint, the returned status string is not inspected. Success
            // here means only that the service returned without throwing.
            String tripAddOrderStatus = ancillaryInsuranceService.tripAddCancelOrder(orderNo);
            return ResponseData.success(tripAddOrderStatus);
        } catch (Exception e) {
            logger.error("ancillaryInsurance tripAdd cancel order error:",e);
            // The exception message becomes the error text directly. A null message leaves the
            // 10001 response without text, while the full stack trace is in the log line above.
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
