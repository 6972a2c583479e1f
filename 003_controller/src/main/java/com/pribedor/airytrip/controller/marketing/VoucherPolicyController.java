/*
 * Manages voucher policies under /voucherPolicy: paged search, add, update, bulk status change,
 * bulk delete, generating voucher codes, closing generated vouchers and emailing voucher notices.
 * Each handler is a thin pass-through to VoucherPolicyService: it logs the request as JSON via
 * GsonUtils, calls one service method and wraps the result in ResponseData.success. Failures never
 * leave as exceptions. The three code and notify endpoints map VoucherException to its enum's code
 * and message, and every endpoint maps any other Exception to CommonEnum.INTERNAL_SERVER_ERROR
 * with the exception message. No state is held beyond the injected service.
 */
package com.pribedor.airytrip.controller.marketing;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.exceptions.VoucherException;
import com.pribedor.airytrip.pojo.voucher.VoucherCloseCreatedRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateResponse;
import com.pribedor.airytrip.pojo.voucher.VoucherNotifyRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicySearchRequest;
import com.pribedor.airytrip.service.marketing.VoucherPolicyService;
import com.pribedor.airytrip.util.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "优惠券政策接口")
@RestController
@RequestMapping("/voucherPolicy")
public class VoucherPolicyController {

    private static final Logger log = LoggerFactory.getLogger(VoucherPolicyController.class);

    @Autowired
    private VoucherPolicyService voucherPolicyService;

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<Page<VoucherPolicyInfo>> pageList(@NotNull @Valid @RequestBody VoucherPolicySearchRequest request) {
        try {
            log.info("voucherPolicy pageList request:{}", GsonUtils.toJson(request));
            Page<VoucherPolicyInfo> list = voucherPolicyService.pageByCondition(request);
            return ResponseData.success(list);
        } catch (Exception e) {
            log.error("voucherPolicy pageList error:", e);
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody VoucherPolicyInfo voucherPolicyInfo) {
        try {
            log.info("voucherPolicy add request:{}", GsonUtils.toJson(voucherPolicyInfo));
            return ResponseData.success(voucherPolicyService.insertPolicy(voucherPolicyInfo));
        } catch (Exception e) {
            // Only e.getMessage() is logged in this catch, so the stack trace is not written,
            // whereas pageList logs the exception itself.
            log.error("voucherPolicy add error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody VoucherPolicyInfo voucherPolicyInfo) {
        try {
            log.info("voucherPolicy update request:{}", GsonUtils.toJson(voucherPolicyInfo));
            // The boolean from updatePolicy is returned as the success payload without further
            // checks.
            return ResponseData.success(voucherPolicyService.updatePolicy(voucherPolicyInfo));
        } catch (Exception e) {
            log.error("voucherPolicy update error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestParam Set<String> policyIds,
        @NotNull @RequestParam StatusEnum status) {
        try {
            log.info("voucherPolicy batchUpdateStatus request,policyIds:{},status:{}", GsonUtils.toJson(policyIds), status);
            boolean result = voucherPolicyService.batchUpdateStatus(policyIds, status);
            return ResponseData.success(result);
        } catch (Exception e) {
            log.error("voucherPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchDelete(@NotEmpty @RequestParam Set<String> policyIds) {
        try {
            log.info("voucherPolicy batchDeleteStatus request,policyIds:{}", GsonUtils.toJson(policyIds));
            return ResponseData.success(voucherPolicyService.batchDelete(policyIds));
        } catch (Exception e) {
            log.error("voucherPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("创建优惠券")
    @PostMapping("createVoucherCode")
    public ResponseData<VoucherCodeCreateResponse> createVoucherCode(@NotNull @Valid @RequestBody VoucherCodeCreateRequest voucherCodeCreateRequest) {
        try {
            log.info("voucherPolicy createVoucherCode request,policyIds:{}", GsonUtils.toJson(voucherCodeCreateRequest));
            return ResponseData.success(voucherPolicyService.createVoucherCode(voucherCodeCreateRequest));
        } catch (VoucherException voucherException) {
            log.error("voucherPolicy createVoucherCode voucher exception  error:{}", voucherException.getMessage());
            return ResponseData.error(voucherException.getExceptionEnum().getCode(), voucherException.getExceptionEnum().getMsg());
        } catch (Exception e) {
            log.error("voucherPolicy createVoucherCode exception error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("关闭已创建优惠券")
    @PostMapping("closeCreatedVoucher")
    public ResponseData<Boolean> closeCreatedVoucherCode(@NotNull @Valid @RequestBody VoucherCloseCreatedRequest voucherCloseCreatedRequest) {
        try {
            log.info("voucherPolicy closeCreatedVoucher request,policyIds:{}", GsonUtils.toJson(voucherCloseCreatedRequest));
            return ResponseData.success(voucherPolicyService.closeCreatedVoucher(voucherCloseCreatedRequest));
        } catch (VoucherException voucherException) {
            log.error("voucherPolicy closeCreatedVoucher voucher exception  error:{}", voucherException.getMessage());
            return ResponseData.error(voucherException.getExceptionEnum().getCode(), voucherException.getExceptionEnum().getMsg());
        } catch (Exception e) {
            log.error("voucherPolicy closeCreatedVoucher exception error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }


    @ApiOperation("优惠券通知接口")
    @PostMapping("sendVoucher2Email")
    public ResponseData<Boolean> sendVoucher2Email(@NotNull @Valid @RequestBody VoucherNotifyRequest voucherNotifyRequest) {
        try {
            log.info("voucherPolicy sendVoucher2Email request,policyIds:{}", GsonUtils.toJson(voucherNotifyRequest));
            return ResponseData.success(voucherPolicyService.sendVoucher2Email(voucherNotifyRequest));
        } catch (VoucherException voucherException) {
            log.error("voucherPolicy sendVoucher2Email voucher exception  error:{}", voucherException.getMessage());
            return ResponseData.error(voucherException.getExceptionEnum().getCode(), voucherException.getExceptionEnum().getMsg());
        } catch (Exception e) {
            log.error("voucherPolicy sendVoucher2Email exception error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }


}
