/*
 * Declares how RtSplitOwSegmentPolicy records are managed: paged search, insert, edit, batch
 * delete and batch status change keyed by sets of String ids, and a pull of the enabled policies.
 * Callers exchange RtSplitOwSegmentPolicyInfo objects, while storage uses the entity type, so
 * implementations convert between the two.
 */
package com.pribedor.airytrip.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.splice.RtSplitOwSegmentPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwSegmentPolicyInfo;
import com.pribedor.airytrip.pojo.splice.RtSplitOwSegmentPolicySearchRequest;

import java.util.List;
import java.util.Set;

/**
 * IService supplies generic CRUD on the entity, and the declared methods add the Info-level
 * search, edit and status operations above it.
 */
public interface RtSplitOwSegmentPolicyService extends IService<RtSplitOwSegmentPolicy> {
    /**
     * 分页返回拼接单程子编码策略明细
     */
    Page<RtSplitOwSegmentPolicyInfo> pageByCondition(RtSplitOwSegmentPolicySearchRequest rtSplitOwSegment);

    /**
     * 新增拼接单程子编码策略
     */
    boolean insertPolicy(RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo);

    /**
     * 编辑拼接单程子编码策略
     */
    boolean updatePolicy(RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo);

    /**
     * 删除拼接单程子编码策略
     */
    boolean batchDelete(Set<String> ids);

    /**
     * 更新拼接单程子编码策略状态
     */
    boolean batchUpdateStatus(Set<String> setList, StatusEnum status);

    /**
     * 获取所有启用的策略
     */
    List<RtSplitOwSegmentPolicyInfo> pullEnableList();
}
