/*
 * Exposes POST endpoints under ancillarySelfSupportInsurance for paged search, add, update, batch
 * status change and batch delete of self-support insurance policies. Each handler logs its input
 * as JSON, passes it unchanged to SelfSupportInsurancePolicyService and wraps the service result
 * in ResponseData.success. If the service throws, the handler logs the exception and returns
 * ResponseData.error with the framework's internal-server-error code and the exception message.
 * The failure is reported in the response body rather than propagated. The controller keeps no
 * state beyond its logger and the injected service.
 */
package com.pribedor.airytrip.controller.ancillary.selfSupport;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsuranceRequest;
import com.pribedor.airytrip.service.ancillary.selfSupport.SelfSupportInsurancePolicyService;
import com.pribedor.airytrip.util.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "自营保险管理")
@CrossOrigin
@RestController
@RequestMapping("ancillarySelfSupportInsurance")
public class AncillarySelfSupportInsurancesController {

    /**
     * Every handler logs through this logger via LogUtil, which fills the numbered placeholders
     * from the arguments that follow.
     */
    private final CommonLogger logger = CommonLoggerFactory.getLogger(this.getClass());

    @Autowired
    private SelfSupportInsurancePolicyService selfSupportInsurancePolicyService;

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<AncillarySelfSupportInsurancePolicy>> pageList(@NotNull @Valid @RequestBody AncillarySelfSupportInsuranceRequest req) {
        try {
            LogUtil.info(logger, "SelfSupportInsurances pageList request:{0}", GsonUtils.toJson(req));
            // Search criteria and paging settings both come from req. The returned PageInfo holds
            // the current page of policies together with paging totals.
            PageInfo<AncillarySelfSupportInsurancePolicy> list = selfSupportInsurancePolicyService.pageByCondition(req);
            return ResponseData.success(list);
        } catch (Exception e) {
            LogUtil.error(e, logger, "AncillarySelfSupportInsurancesController pageList error:{0}", e.getMessage());
            // Because the catch takes Exception, runtime errors from the service also become an
            // error body here. e.getMessage() can be null for an exception created without a
            // message.
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody AncillarySelfSupportInsurancePolicy req) {
        try {
            LogUtil.info(logger, "SelfSupportInsurances add request:{0}", GsonUtils.toJson(req));
            // The service's boolean is passed through unchanged, so a false result still arrives
            // wrapped in success. Callers must read the data value, not only the response kind.
            boolean result = selfSupportInsurancePolicyService.insertPolicy(req);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "SelfSupportInsurances add error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody AncillarySelfSupportInsurancePolicy req) {
        try {
            LogUtil.info(logger, "SelfSupportInsurances update request:{0}", GsonUtils.toJson(req));
            // Same pass-through as add: true or false from updatePolicy becomes the response data.
            boolean result = selfSupportInsurancePolicyService.updatePolicy(req);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "SelfSupportInsurances update error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("状态更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestParam Set<String> policys, @NotNull @RequestParam StatusEnum status) {
        try {
            LogUtil.info(logger, "SelfSupportInsurances batchUpdateStatus request,policys:{0},status:{1}", GsonUtils.toJson(policys), status);
            boolean result = selfSupportInsurancePolicyService.batchUpdateStatus(policys, status);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "SelfSupportInsurances batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestParam Set<String> policys) {
        try {
            LogUtil.info(logger, "SelfSupportInsurances batchDeleteStatus request,policys:{0}", GsonUtils.toJson(policys));
            boolean result = selfSupportInsurancePolicyService.batchDelete(policys);
            return ResponseData.success(result);
        } catch (Exception e) {
            LogUtil.error(e, logger, "SelfSupportInsurances batchUpdateStatus error:{0}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

}
