/*
 * Exposes POST endpoints under /ancillaryBundle for two kinds of record. Bundle policies are
 * handled by AncillaryBundleConfigService, and bundle-level price-adjustment policies, under the
 * adjustPrice sub-path, by AncillaryBundleAdjustPriceService. Both groups offer the same five
 * operations: paged search, add, update, batch status change and batch delete. Every handler logs
 * its input as JSON, passes it unchanged to the matching service and wraps the result in
 * ResponseData.success. If the service throws, the handler logs it and returns ResponseData.error
 * with the framework's internal-server-error code and the exception message. No handler calls both
 * services.
 */
package com.pribedor.airytrip.controller.ancillaryBundle;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPriceSearchRequest;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleSearchRequest;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleAdjustPriceService;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleConfigService;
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

@Api(tags = "增值服务聚合包接口")
@RestController
@RequestMapping("/ancillaryBundle")
public class AncillaryBundleConfigController {

    private static final Logger log = LoggerFactory.getLogger(AncillaryBundleConfigController.class);
    /**
     * Every handler below logs through this CommonLogger via LogUtil, which fills the numbered
     * placeholders from the arguments that follow.
     */
    private final CommonLogger logger = CommonLoggerFactory.getLogger(this.getClass());

    /**
     * Bundle policies and price-adjustment policies go to separate services. The endpoint path
     * alone decides which service, and so which kind of record, a request touches.
     */
    @Autowired
    private AncillaryBundleConfigService ancillaryBundleConfigService;
    @Autowired
    private AncillaryBundleAdjustPriceService adjustPriceService;

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<AncillaryBundlePolicy>> pageList(@NotNull @Valid @RequestBody AncillaryBundleSearchRequest req) {
        try {
            LogUtil.info(logger, "ancillaryBundle pageList request:{0}", GsonUtils.toJson(req));
            // Search criteria and paging both come from req. The PageInfo result carries the
            // current page of bundle policies plus totals for the caller's pager.
            PageInfo<AncillaryBundlePolicy> list = ancillaryBundleConfigService.pageByCondition(req);
            return ResponseData.success(list);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryBundle pageList error:{0}", e.getMessage());
            // Catching Exception turns every service failure, including runtime errors, into an
            // error body instead of a thrown exception. e.getMessage() may be null for an
            // exception raised without a message, in which case the error carries no text.
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody AncillaryBundlePolicy req) {
        try {
            LogUtil.info(logger, "ancillaryBundle add request:{0}", GsonUtils.toJson(req));
            // insertPolicy's boolean is passed through unchanged, so a false result still arrives
            // wrapped in success. Callers must check the data value, not only whether the response
            // is a success.
            boolean result = ancillaryBundleConfigService.insertPolicy(req);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryBundle add error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody AncillaryBundlePolicy req) {
        try {
            LogUtil.info(logger, "ancillaryBundle update request:{0}", GsonUtils.toJson(req));
            // Same pass-through as add: the update result, true or false, becomes the response
            // data.
            boolean result = ancillaryBundleConfigService.updatePolicy(req);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryBundle update error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("状态更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestParam Set<String> policys, @NotNull @RequestParam StatusEnum status) {
        try {
            LogUtil.info(logger, "ancillaryBundle batchUpdateStatus request,policys:{0},status:{1}", GsonUtils.toJson(policys), status);
            boolean result = ancillaryBundleConfigService.batchUpdateStatus(policys, status);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryBundle batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestParam Set<String> policys) {
        try {
            LogUtil.info(logger, "ancillaryBundle batchDeleteStatus request,policys:{0}", GsonUtils.toJson(policys));
            boolean result = ancillaryBundleConfigService.batchDelete(policys);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryBundle batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }
   ///包级别调价
    @ApiOperation("包级别调价分页查询")
    @PostMapping("adjustPrice/pageList")
    public ResponseData<PageInfo<AncillaryBundleAdjustPricePolicy>> adjustPricePageList(@NotNull @Valid @RequestBody AncillaryBundleAdjustPriceSearchRequest req) {
        try {
            LogUtil.info(logger, "adjustPricePageList pageList request:{0}", GsonUtils.toJson(req));
            PageInfo<AncillaryBundleAdjustPricePolicy> list = adjustPriceService.pageByCondition(req);
            return ResponseData.success(list);
        } catch (Exception e) {
            LogUtil.error(e, logger, "adjustPricePageList pageList error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("包级别调价添加")
    @PostMapping("adjustPrice/add")
    public ResponseData<Boolean> adjustPriceAdd(@NotNull @Valid @RequestBody AncillaryBundleAdjustPricePolicy req) {
        try {
            LogUtil.info(logger, "adjustPricePageList adjustPriceAdd request:{0}", GsonUtils.toJson(req));
            // This adds a price-adjustment policy through adjustPriceService. As with bundle add,
            // a false result is still returned inside success.
            boolean res = adjustPriceService.insertPolicy(req);
            return ResponseData.success(res);
        } catch (Exception e) {
            LogUtil.error(e, logger, "adjustPricePageList adjustPriceAdd error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("包级别调价更新")
    @PostMapping("adjustPrice/update")
    public ResponseData<Boolean> adjustPriceUpdate(@NotNull @Valid @RequestBody AncillaryBundleAdjustPricePolicy req) {
        try {
            LogUtil.info(logger, "adjustPricePageList adjustPriceUpdate request:{0}", GsonUtils.toJson(req));
            // The update result from adjustPriceService is returned as the data, so false means
            // the service reported no update, not an error.
            boolean res = adjustPriceService.updatePolicy(req);
            return ResponseData.success(res);
        } catch (Exception e) {
            LogUtil.error(e, logger, "adjustPricePageList adjustPriceUpdate error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("包级别更新状态")
    @PostMapping("adjustPrice/batchUpdateStatus")
    public ResponseData<Boolean> adjustPriceBatchUpdateStatus(@NotEmpty @RequestParam Set<String> policys, @NotNull @RequestParam StatusEnum status) {
        try {
            LogUtil.info(logger, "ancillaryAdjustPriceBundle batchUpdateStatus request,policys:{0},status:{1}", GsonUtils.toJson(policys), status);
            boolean result = adjustPriceService.batchUpdateStatus(policys, status);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryAdjustPriceBundle batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("包级别删除操作")
    @PostMapping("adjustPrice/batchDelete")
    public ResponseData<Boolean> adjustPriceBatchDelete(@NotEmpty @RequestParam Set<String> policys) {
        try {
            LogUtil.info(logger, "ancillaryAdjustPriceBundle batchDeleteStatus request,policys:{0}", GsonUtils.toJson(policys));
            // This deletes by price-adjustment policy id through adjustPriceService. Duplicate ids
            // are already merged by the Set binding, and the service's boolean is returned
            // unchanged inside success.
            boolean result = adjustPriceService.batchDelete(policys);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "ancillaryAdjustPriceBundle batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

}
