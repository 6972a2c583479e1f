/*
 * Serves one POST endpoint, ancillaryServicePackage/platformOrder, which fetches the
 * service-package add-on records for an order number through AncillaryServicePackageService and
 * returns them wrapped in ResponseData. The order number is logged first. Any exception is logged
 * with its stack trace and returned as error code 10001 with the exception message.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.service.ancillary.AncillaryServicePackageService;
import com.pribedor.airytrip.vo.ancillary.servicePackage.AncillaryServicePackageInfoVO;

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
 * @description: 订单-辅营-服务包
 */
@Api(tags = "订单-辅营-服务包")
@CrossOrigin
@RestController
@RequestMapping("ancillaryServicePackage")
public class AncillaryServicePackageController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryServicePackageController.class);
    private final Logger logger = LoggerFactory.getLogger(AncillaryServicePackageController.class);

    @Autowired
    private AncillaryServicePackageService ancillaryServicePackageService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryServicePackageInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        logger.info("ancillaryServicePackage platformOrder order : {}", orderNo);
        try {
            // orderNo arrives here non-null because Spring rejects a request without it, but an
            // empty value is passed through. Whatever list the service returns, empty or null, is
            // wrapped as success.
            List<AncillaryServicePackageInfoVO> servicePackageInfoList = ancillaryServicePackageService.getServicePackageInfoList(orderNo);
            return ResponseData.success(servicePackageInfoList);
        } catch (Exception e) {
            logger.error("ancillaryServicePackage platformOrder order error:",e);
            // Every failure maps to the same code 10001, so the exception message, which may be
            // null, is the only detail the caller receives.
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
