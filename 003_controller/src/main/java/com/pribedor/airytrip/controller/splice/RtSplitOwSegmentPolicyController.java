/*
 * Exposes HTTP POST endpoints under /rtSplitOwSegmentPolicy to search, add, update, change the
 * status of, and delete one-transfer round-trip policies built from one-way segments. Each handler
 * logs its input as JSON through GsonUtils, delegates to RtSplitOwSegmentPolicyService, and wraps
 * the service result in ResponseData.success. Every handler catches Exception from logging or the
 * service and returns an error envelope with CommonEnum's internal-server-error code and the
 * exception message, so clients get a response body instead of a raw failure. The handlers share
 * no state beyond the injected service and can be called in any order.
 */
package com.pribedor.airytrip.controller.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwSegmentPolicyInfo;
import com.pribedor.airytrip.pojo.splice.RtSplitOwSegmentPolicySearchRequest;
import com.pribedor.airytrip.splice.RtSplitOwSegmentPolicyService;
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

@Api(tags = "一个中转点的单程拼接往返政策接口")
@RestController
@RequestMapping("/rtSplitOwSegmentPolicy")
public class RtSplitOwSegmentPolicyController {
    private static final Logger log = LoggerFactory.getLogger(RtSplitOwSegmentPolicyController.class);

    /**
     * Field-injected by Spring; all persistence logic lives in the service, and this controller
     * only logs, delegates and wraps results.
     */
    @Autowired
    private RtSplitOwSegmentPolicyService rtSplitOwSegmentPolicyService;

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<Page<RtSplitOwSegmentPolicyInfo>> pageList(@NotNull @Valid @RequestBody RtSplitOwSegmentPolicySearchRequest request) {
        try {
            log.info("rtSplitOwSegmentPolicy pageList request:{}", GsonUtils.toJson(request));
            // The MyBatis-Plus Page carries both the matching records and the paging totals, and
            // is returned unchanged as the response data.
            Page<RtSplitOwSegmentPolicyInfo> list = rtSplitOwSegmentPolicyService.pageByCondition(request);
            return ResponseData.success(list);
        } catch (Exception e) {
            log.error("rtSplitOwSegmentPolicy pageList error:", e);
            // The exception message becomes the error text the client sees; the numeric code comes
            // from CommonEnum rather than a literal.
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Boolean> add(@NotNull @Valid @RequestBody RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo) {
        try {
            log.info("rtSplitOwPolicy add request:{}", GsonUtils.toJson(rtSplitOwSegmentPolicyInfo));

            // The Boolean from insertPolicy is passed through as data, so a false result still
            // arrives inside a success envelope and callers must check the data, not only the
            // envelope.
            return ResponseData.success(rtSplitOwSegmentPolicyService.insertPolicy(rtSplitOwSegmentPolicyInfo));
        } catch (Exception e) {
            log.error("rtSplitOwPolicy add error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("修改")
    @PostMapping("update")
    public ResponseData<Boolean> update(@NotNull @Valid @RequestBody RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo) {
        try {
            log.info("rtSplitOwSegmentPolicy update request:{}", GsonUtils.toJson(rtSplitOwSegmentPolicyInfo));

            return ResponseData.success(rtSplitOwSegmentPolicyService.updatePolicy(rtSplitOwSegmentPolicyInfo));
        } catch (Exception e) {
            log.error("rtSplitOwSegmentPolicy update error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("更新状态")
    @PostMapping("batchUpdateStatus")
    public ResponseData<Boolean> batchUpdateStatus(@NotEmpty @RequestBody Set<String> policyIds, @NotNull @RequestParam StatusEnum status) {
        try {
            log.info("rtSplitOwSegmentPolicy batchUpdateStatus request,policyIds:{},status:{}", GsonUtils.toJson(policyIds), status);

            boolean result = rtSplitOwSegmentPolicyService.batchUpdateStatus(policyIds, status);
            return ResponseData.success(result);
        } catch (Exception e) {
            log.error("rtSplitOwSegmentPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation("删除操作")
    @PostMapping("batchDelete")
    public ResponseData<Boolean> batchDelete(@NotEmpty @RequestBody Set<String> policyIds) {
        try {
            log.info("rtSplitOwSegmentPolicy batchDeleteStatus request,policyIds:{}", GsonUtils.toJson(policyIds));

            return ResponseData.success(rtSplitOwSegmentPolicyService.batchDelete(policyIds));
        } catch (Exception e) {
            log.error("rtSplitOwSegmentPolicy batchUpdateStatus error:{}", e.getMessage());
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }
}
