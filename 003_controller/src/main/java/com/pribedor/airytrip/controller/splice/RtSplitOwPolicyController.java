/*
 * Provides paged search, add, update, batch status change and batch delete for RtSplitOwPolicyInfo
 * records held by RtSplitOwPolicyService. Each handler wraps one service call in a try block and
 * logs the request as JSON through GsonUtils. Any exception raised inside the try is converted
 * into ResponseData.error carrying the INTERNAL_SERVER_ERROR code and the exception message, so
 * service failures still reach the client as a normal ResponseData.
 */
package com.pribedor.airytrip.controller.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwPolicyInfo;
import com.pribedor.airytrip.pojo.splice.RtSplitOwPolicySearchRequest;
import com.pribedor.airytrip.splice.RtSplitOwPolicyService;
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

@Api(tags = "两个单程直飞拼接一个往返政策接口")
@RestController
@RequestMapping("/rtSplitOwPolicy")
public class RtSplitOwPolicyController {

    private static final Logger log = LoggerFactory.getLogger(RtSplitOwPolicyController.class);

    @Autowired
    private RtSplitOwPolicyService rtSplitOwPolicyService;


    /**
     * Passes the search request to pageByCondition and returns its Page unchanged. This is the
     * only handler here that logs the exception with its stack trace.
     */
    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<Page<RtSplitOwPolicyInfo>> pageList(@NotNull @Valid @RequestBody RtSplitOwPolicySearchRequest request){

        try {
            log.info("rtSplitOwPolicy pageList request:{}", GsonUtils.toJson(request));
            Page<RtSplitOwPolicyInfo> list = rtSplitOwPolicyService.pageByCondition(request);
            return ResponseData.success(list);
        }catch (Exception e){
            log.error("rtSplitOwPolicy pageList error:", e);
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Returns insertPolicy's boolean as the success payload. An insert that fails by exception
     * shows up as an error response instead of false.
     */
    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody RtSplitOwPolicyInfo rtSplitOwPolicyInfo){
        try {
            log.info("rtSplitOwPolicy add request:{}", GsonUtils.toJson(rtSplitOwPolicyInfo));
            return ResponseData.success(rtSplitOwPolicyService.insertPolicy(rtSplitOwPolicyInfo));
        }catch (Exception e){
            log.error("rtSplitOwPolicy add error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }

    }

    @ApiOperation(value = "修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody RtSplitOwPolicyInfo rtSplitOwPolicyInfo){
        try {
            log.info("rtSplitOwPolicy update request:{}", GsonUtils.toJson(rtSplitOwPolicyInfo));
            return ResponseData.success(rtSplitOwPolicyService.updatePolicy(rtSplitOwPolicyInfo));
        }catch (Exception e){
            log.error("rtSplitOwPolicy update error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Ids arrive as a JSON array body and the target status as a query parameter, e.g. ?status=
     * followed by a StatusEnum constant name. Spring converts that name with the enum's
     * case-sensitive valueOf rule, so lowercase or unknown values fail binding.
     */
    @ApiOperation(value = "更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestBody Set<String> policyIds,@NotNull @RequestParam StatusEnum status){
        try {
            log.info("rtSplitOwPolicy batchUpdateStatus request,policyIds:{},status:{}", GsonUtils.toJson(policyIds),status);
            boolean result = rtSplitOwPolicyService.batchUpdateStatus(policyIds,status);
            return ResponseData.success(result);
        }catch (Exception e){
            log.error("rtSplitOwPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    /**
     * Removes the policies whose ids are in the body set; repeated ids count once because the body
     * is bound to a Set.
     */
    @ApiOperation(value = "删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchDelete(@NotEmpty @RequestBody Set<String> policyIds){
        try {
            log.info("rtSplitOwPolicy batchDeleteStatus request,policyIds:{}", GsonUtils.toJson(policyIds));
            return ResponseData.success(rtSplitOwPolicyService.batchDelete(policyIds));
        }catch (Exception e){
            log.error("rtSplitOwPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

}
