/*
 * Exposes HTTP endpoints under /adPayment that hand each request to AdPaymentService and wrap the
 * service's return value in ResponseData.success. The three POST handlers (create without an order
 * number, paged search, search by an existing order number) write the incoming request to the log
 * as JSON before calling the service, so the request is recorded even when the service throws. The
 * GET productType handler logs nothing. The handlers share only the injected service and hold no
 * state of their own, so the endpoints can be called in any order.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.adPayment.AdPaymentService;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentCreateRQ;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentSearchRQ;
import com.pribedor.airytrip.order.resp.adPayment.AdPaymentProductVO;
import com.pribedor.airytrip.order.resp.adPayment.ExistOrderNoSearchRS;
import com.pribedor.airytrip.order.resp.adPayment.OrderAdVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "adPayment")
@RestController
@RequestMapping("/adPayment")
public class AdPaymentController {

    private static final Logger log = LoggerFactory.getLogger(AdPaymentController.class);

    /**
     * Field-injected by Spring; the handlers assume it is set, since none of them checks it for
     * null.
     */
    @Autowired
    private AdPaymentService adPaymentService;

    @ApiOperation(value = "无订单号创建AdPayment")
    @PostMapping("/nonExistOrderNoCreate")
    public ResponseData<String> nonExistOrderNoCreate(@RequestBody AdPaymentCreateRQ adPaymentCreateRQ) {
        log.info("adPaymentCreateRQ:{}", JSONObject.toJSONString(adPaymentCreateRQ));
        // The string the service returns is passed back unchanged as the response payload.
        String adPaymentOrderNo = adPaymentService.nonExistOrderNoCreate(adPaymentCreateRQ);
        return ResponseData.success(adPaymentOrderNo);
    }

    @ApiOperation(value = "AdPayment搜索")
    @PostMapping("/searchPage")
    public ResponseData<Page<OrderAdVO>> searchPage(@RequestBody AdPaymentSearchRQ adPaymentSearchRQ) {
        log.info("adPaymentSearchRQ:{}", JSONObject.toJSONString(adPaymentSearchRQ));
        Page<OrderAdVO> adPaymentPage = adPaymentService.searchAdPaymentPage(
                adPaymentSearchRQ);
        return ResponseData.success(adPaymentPage);
    }

    /**
     * The order number is a required request parameter bound by Spring, so a request without it is
     * rejected before this method runs.
     */
    @ApiOperation(value = "AdPayment有订单号搜索")
    @PostMapping("/existOrderNoSearch")
    public ResponseData<ExistOrderNoSearchRS> existOrderNoSearch(@RequestParam("orderNo") String orderNo) {
        // Serializing a plain string gives its JSON form, so an order number ABC appears in the
        // log as "ABC", quotes included.
        log.info("existOrderNoSearch:{}", JSONObject.toJSONString(orderNo));
        ExistOrderNoSearchRS existOrderNoSearchRS = adPaymentService.existOrderNoSearch(
                orderNo);
        return ResponseData.success(existOrderNoSearchRS);
    }

    @ApiOperation(value = "AdPayment获取productType")
    @GetMapping("/productType")
    public ResponseData<List<AdPaymentProductVO>> products() {
        return ResponseData.success(adPaymentService.getAdPaymentProducts());
    }

}
