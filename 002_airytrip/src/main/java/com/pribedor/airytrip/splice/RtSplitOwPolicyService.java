/*
 * Declares how policies that split a round trip into one-way legs are managed: paged search,
 * insert, update, batch delete and batch status change keyed by sets of String ids, and a pull of
 * the enabled policies. Callers exchange RtSplitOwPolicyInfo objects, while storage uses the
 * RtSplitOwPolicy entity, so implementations convert between them.
 */
package com.pribedor.airytrip.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.splice.RtSplitOwPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwPolicyInfo;
import com.pribedor.airytrip.pojo.splice.RtSplitOwPolicySearchRequest;

import java.util.List;
import java.util.Set;

/**
 * IService supplies generic CRUD on the entity, and the methods declared here add the Info-level
 * operations.
 */
public interface RtSplitOwPolicyService extends IService<RtSplitOwPolicy> {

    /**
     * 分页返回往返拆分单程策略明细
     */
    Page<RtSplitOwPolicyInfo> pageByCondition(RtSplitOwPolicySearchRequest rtSplitOwPolicySearchRequest);

    /**
     * 新增往返拆分单程策略
     */
    boolean insertPolicy(RtSplitOwPolicyInfo rtSplitOwPolicyInfo);

    /**
     * 更新往返拆分单程策略
     */
    boolean updatePolicy(RtSplitOwPolicyInfo rtSplitOwPolicyInfo);

    /**
     * 删除往返拆分单程策略
     */
    boolean batchDelete(Set<String> ids);

    /**
     * 更新往返拆分单程策略启用状态
     */
    boolean batchUpdateStatus(Set<String> setList, StatusEnum disEnable);

    /**
     * 获取所有启用的策略
     */
    List<RtSplitOwPolicyInfo> pullEnableList();
}
