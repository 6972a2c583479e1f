/*
 * Declares how one-way splice policies are managed: paged search, insert, update, batch delete and
 * batch status change keyed by sets of String ids, and a pull of the enabled policies. Reads and
 * writes use OwSplitPolicyInfo, while storage uses the OwSplitPolicy entity, so implementations
 * convert between the two.
 */
package com.pribedor.airytrip.splice;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.splice.OwSplitPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.OwSplitPolicyInfo;
import com.pribedor.airytrip.pojo.splice.OwSplitPolicySearchRequest;

import java.util.List;
import java.util.Set;

/**
 * IService supplies generic CRUD on the entity, and the methods declared here work at the Info
 * level.
 */
public interface OwSplitPolicyService extends IService<OwSplitPolicy> {
    /**
     * 分页返回单程拼接策略明细
     */
    Page<OwSplitPolicyInfo> pageByCondition(OwSplitPolicySearchRequest owSplitPolicySearchRequest);

    /**
     * 新增单程拼接策略
     */
    boolean insertPolicy(OwSplitPolicyInfo owSplitPolicyInfo);

    /**
     * 更新单程拼接策略
     */
    boolean updatePolicy(OwSplitPolicyInfo owSplitPolicyInfo);

    /**
     * 删除单程拼接策略
     */
    boolean batchDelete(Set<String> ids);

    /**
     * 更新单程拼接策略状态
     */
    boolean batchUpdateStatus(Set<String> setList, StatusEnum statusDisEnable);


    /**
     * 获取所有启用的策略
     */
    List<OwSplitPolicyInfo> pullEnableList();



}
