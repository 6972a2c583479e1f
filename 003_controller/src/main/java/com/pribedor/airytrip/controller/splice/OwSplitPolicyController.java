/*
 * Exposes paging, add, update, batch status change and batch delete for OwSplitPolicyInfo records,
 * each forwarding straight to OwSplitPolicyService. Every handler logs its input as JSON through
 * GsonUtils, calls one service method and wraps the result in ResponseData.success. Any exception
 * raised inside the try block is caught and returned as ResponseData.error with the
 * INTERNAL_SERVER_ERROR code and the exception message, so service failures reach callers as a
 * ResponseData. Validation triggered by @Valid runs before the method body, so its failures are
 * not caught here.
 */
package com.pribedor.airytrip.controller.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.OwSplitPolicyInfo;
import com.pribedor.airytrip.pojo.splice.OwSplitPolicySearchRequest;
import com.pribedor.airytrip.splice.OwSplitPolicyService;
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

@Api(tags = "直飞拼接政策接口")
@RestController
@RequestMapping("/owSplitPolicy")
public class OwSplitPolicyController {

    private static final Logger log = LoggerFactory.getLogger(OwSplitPolicyController.class);

    @Autowired
    private OwSplitPolicyService owSplitPolicyService;


    /**
     * Returns the Page built by the service. The full stack trace is logged here, while the other
     * handlers log only the message.
     */
    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<Page<OwSplitPolicyInfo>> pageList(@NotNull @Valid @RequestBody OwSplitPolicySearchRequest request){

        try {
            log.info("owSplitPolicy pageList request:{}", GsonUtils.toJson(request));
            Page<OwSplitPolicyInfo> list = owSplitPolicyService.pageByCondition(request);
            return ResponseData.success(list);
        }catch (Exception e){
            log.error("owSplitPolicy pageList error:", e);
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Returns whatever boolean insertPolicy yields. A service exception becomes an error response
     * carrying its message, which is null for exceptions created without one.
     */
    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody OwSplitPolicyInfo owSplitPolicyInfo){
        try {
            log.info("owSplitPolicy add request:{}", GsonUtils.toJson(owSplitPolicyInfo));
            return ResponseData.success(owSplitPolicyService.insertPolicy(owSplitPolicyInfo));
        }catch (Exception e){
            log.error("owSplitPolicy add error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }

    }

    @ApiOperation(value = "修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody OwSplitPolicyInfo owSplitPolicyInfo){
        try {
            log.info("owSplitPolicy update request:{}", GsonUtils.toJson(owSplitPolicyInfo));
            return ResponseData.success(owSplitPolicyService.updatePolicy(owSplitPolicyInfo));
        }catch (Exception e){
            log.error("owSplitPolicy update error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Policy ids come from a JSON array in the body and the status from a query parameter. Spring
     * binds the parameter to StatusEnum by constant name, so a missing or unknown name is rejected
     * before this method runs. Duplicate ids in the array collapse into one Set entry.
     */
    @ApiOperation(value = "更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestBody Set<String> policyIds,@NotNull @RequestParam StatusEnum status){
        try {
            log.info("owSplitPolicy batchUpdateStatus request,policyIds:{},status:{}", GsonUtils.toJson(policyIds),status);
            boolean result = owSplitPolicyService.batchUpdateStatus(policyIds,status);
            return ResponseData.success(result);
        }catch (Exception e){
            log.error("owSplitPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Takes the ids as a JSON array body, e.g. ["p1","p2"], and returns the boolean from
     * batchDelete.
     */
    @ApiOperation(value = "删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchDelete(@NotEmpty @RequestBody Set<String> policyIds){
        try {
            log.info("owSplitPolicy batchDeleteStatus request,policyIds:{}", GsonUtils.toJson(policyIds));
            return ResponseData.success(owSplitPolicyService.batchDelete(policyIds));
        }catch (Exception e){
            log.error("owSplitPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

}
