package com.pribedor.airytrip.service.workorder;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.vo.refund.CommonMsg;
import com.pribedor.airytrip.workorder.ManualTaskInfo;
import com.pribedor.airytrip.workorder.UpdateTaskStatusInfo;

import java.util.List;

/**
 * Work order queues. Manual and information tasks share ManualTaskInfo as the filter, both page
 * OrderAirAggregator rows, and each has its own tag list.
 */
public interface WorkOrderService {
    /**
     * manual task list
     *
     * @param manualTaskInfo manualTaskInfo
     * @return Page<OrderAirAggregator>
     */
    Page<OrderAirAggregator> manualTaskList(ManualTaskInfo manualTaskInfo);

    /**
     * task tags
     *
     * @return List<CommonMsg>
     */
    List<CommonMsg> manualTaskTags();

    /**
     * Modify manual task status
     *
     * @param request request
     * @return Boolean
     */
    Boolean updateManualTaskStatus(UpdateTaskStatusInfo request);


    /**
     * Same filter and result type as manualTaskList, but for information tasks; no status update
     * is declared for them.
     */
    Page<OrderAirAggregator> informationTaskList(ManualTaskInfo manualTaskInfo);

    List<CommonMsg> informationTaskTags();
}
