/*
 * Exposes payment-order queries under "/paymentOrder": a paged bill search and a detail lookup
 * through PaymentBillService, a combined payment view for a list of bill numbers, and a second
 * paged search through IPaymentDetailInfoService. The two paged endpoints return different page
 * types, PageHelper's PageInfo and MyBatis-Plus's IPage, so clients must read each shape
 * separately.
 */
package com.pribedor.airytrip.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.PaymentExtendLogMapper;
import com.pribedor.airytrip.data.PaymentExtendLog;
import com.pribedor.airytrip.entity.payment.PaymentBillAll;
import com.pribedor.airytrip.pojo.payment.OrderDetail;
import com.pribedor.airytrip.pojo.payment.OrderInfo;
import com.pribedor.airytrip.pojo.payment.OrderPageableRequest;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoPageReq;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.PaymentBillService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "支付订单接口")
@RestController
@RequestMapping("/paymentOrder")
public class PaymentOrderController {

    private static final Logger log = LoggerFactory.getLogger(PaymentOrderController.class);

    @Autowired
    private PaymentBillService paymentBillService;
    @Autowired
    private PaymentExtendLogMapper paymentExtendLogMapper;
    @Resource
    private IPaymentDetailInfoService iPaymentDetailInfoService;

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<OrderInfo>> pageList(@RequestBody OrderPageableRequest req) {
        return ResponseData.success(paymentBillService.findByCondition(req));
    }

    @ApiOperation("获取详情")
    @GetMapping("detail")
    public ResponseData<OrderDetail> retrieveDetail(@RequestParam("id") Long id) {
        return ResponseData.success(paymentBillService.retrieveDetail(id));
    }

    @ApiOperation("获取详情")
    @PostMapping("payInfo")
    public ResponseData<PaymentBillAll> getPayInfo(@RequestBody List<String> billNos) {
        // The same bill numbers drive two independent lookups: extend logs from the mapper and
        // bills from the service. The builder packs both lists into one PaymentBillAll without
        // matching them to each other here.
        List<PaymentExtendLog> paymentExtends = paymentExtendLogMapper.getPaymentExtend(billNos);
        return ResponseData.success(PaymentBillAll.builder().paymentExtendLogs(paymentExtends).paymentBills(paymentBillService.getByPay(billNos)).build());
    }

    @ApiOperation("分页list查询")
    @PostMapping("queryPageList")
    public ResponseData<IPage<PaymentDetailInfoRes>> queryPageList(@RequestBody PaymentDetailInfoPageReq req) {
        // Filtering and paging come entirely from the request body, and the page is returned as
        // the service built it.
        IPage<PaymentDetailInfoRes> result = iPaymentDetailInfoService.findByCondition(req);
        return ResponseData.success(result);
    }

}
