/*
 * Exposes work-order endpoints under /workOrder: two tag lists, two paged task lists, and a task
 * status update. Both list handlers take a ManualTaskInfo body plus required pageNum and pageSize
 * query parameters, copy the paging values into the body, and pass it to WorkOrderService. None of
 * the handlers catches exceptions, so service failures propagate out of the controller.
 */
package com.pribedor.airytrip.controller.workOrder;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.service.workorder.WorkOrderService;
import com.pribedor.airytrip.vo.refund.CommonMsg;
import com.pribedor.airytrip.workorder.ManualTaskInfo;
import com.pribedor.airytrip.workorder.UpdateTaskStatusInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "workOrder")
@RestController
@RequestMapping("/workOrder")
@RequiredArgsConstructor
public class WorkOrderController {
    private static final Logger log = LoggerFactory.getLogger(WorkOrderController.class);

    private final WorkOrderService workOrderService;

    @ApiOperation("Manual Tasks Tags 列表")
    @PostMapping("/manualTasksTags")
    public ResponseData<List<CommonMsg>> manualTaskTags() {
        return ResponseData.success(workOrderService.manualTaskTags());
    }

    @ApiOperation("Manual Tasks 列表")
    @PostMapping("/manualTasks")
    public ResponseData<Page<OrderAirAggregator>> manualTaskList(@RequestBody ManualTaskInfo manualTaskInfo, @RequestParam("pageNum") Integer pageNum, @RequestParam("pageSize") Integer pageSize) {
        // Query parameters overwrite any paging values in the body: with ?pageNum=2&pageSize=20
        // and a body holding pageNum 1, the service sees page 2 of size 20. Both parameters are
        // required, so Spring rejects a request that omits either.
        manualTaskInfo.setPageNum(pageNum);
        manualTaskInfo.setPageSize(pageSize);
        return ResponseData.success(workOrderService.manualTaskList(manualTaskInfo));
    }

    @ApiOperation("Information Tasks Tags 列表")
    @PostMapping("/informationTasksTags")
    public ResponseData<List<CommonMsg>> informationTaskTags() {
        return ResponseData.success(workOrderService.informationTaskTags());
    }

    @ApiOperation("Information Tasks 列表")
    @PostMapping("/informationTasks")
    public ResponseData<Page<OrderAirAggregator>> informationTaskList(@RequestBody ManualTaskInfo manualTaskInfo, @RequestParam("pageNum") Integer pageNum, @RequestParam("pageSize") Integer pageSize) {
        // Applies the same paging override as manualTaskList and reuses the ManualTaskInfo request
        // type; only the service method called differs.
        manualTaskInfo.setPageNum(pageNum);
        manualTaskInfo.setPageSize(pageSize);
        return ResponseData.success(workOrderService.informationTaskList(manualTaskInfo));
    }

    @ApiOperation("更新任务状态")
    @PostMapping("/updateTaskStatus")
    public ResponseData<Boolean> updateTaskStatus(@RequestBody UpdateTaskStatusInfo updateTaskStatusInfo) {
        // Logs the object through its toString via the placeholder, not through the Gson
        // serialization the other controllers use.
        log.info("updateTaskStatus, request:{}", updateTaskStatusInfo);
        return ResponseData.success(workOrderService.updateManualTaskStatus(updateTaskStatusInfo));
    }


}
