/*
 * Serves one POST endpoint, ancillaryBundlePackage/platformOrder, which fetches the bundle add-on
 * records for an order number through AncillaryBundleService and returns them wrapped in
 * ResponseData. Any exception the service throws is logged with its stack trace and mapped to
 * error code 10001 with the exception message, so the HTTP call still completes with an error
 * body.
 */
package com.pribedor.airytrip.controller.ancillary;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.service.ancillary.AncillaryBundleService;
import com.pribedor.airytrip.vo.ancillary.ancillaryBundle.AncillaryBundleInfoVO;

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
 * @description: 订单-辅营-捆绑包
 */
@Api(tags = "订单-辅营-捆绑包")
@CrossOrigin
@RestController
@RequestMapping("ancillaryBundlePackage")
public class AncillaryBundleController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryBundleController.class);

    @Autowired
    private AncillaryBundleService ancillaryBundleService;

    @PostMapping("platformOrder")
    @ApiOperation(value = "平台订单")
    public ResponseData<List<AncillaryBundleInfoVO>> platformOrder(@RequestParam(name = "orderNo") String orderNo) {
        log.info("ancillaryBundle platformOrder order : {}", orderNo);
        // The try block covers only the service call and the wrapping. A request without orderNo
        // never gets this far, because the parameter is required and Spring rejects it first.
        try {
            List<AncillaryBundleInfoVO> ancillaryBundleInfoList = ancillaryBundleService.getAncillaryBundleInfoList(orderNo);
            return ResponseData.success(ancillaryBundleInfoList);
        } catch (Exception e) {
            log.error("ancillaryBundle platformOrder order error:",e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
