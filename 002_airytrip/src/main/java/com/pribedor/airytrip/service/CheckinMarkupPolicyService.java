/*
 * MyBatis-Plus service for CheckinMarkupPolicy entities, presented to callers as
 * CheckinMarkupPolicyInfo for paging, adding and updating. Status is switched and policies are
 * deleted in batches by Long id. Two further operations are a no-argument sendMQMessage and a
 * lookup of a CheckinMarkupPolicyParam by its string policy id.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyParam;

import java.util.List;

public interface CheckinMarkupPolicyService extends IService<CheckinMarkupPolicy> {
    /**
     * 分页条件查询
     *
     * @param req
     * @return
     */
    PageInfo<CheckinMarkupPolicyInfo> pageByCondition(CheckinMarkupPolicyPageReq req);
    /**
     * 添加
     *
     * @param saveReq
     * @return
     */
    int add(CheckinMarkupPolicyInfo saveReq);

    /**
     * 更新
     *
     * @param saveReq
     * @return
     */
    int update(CheckinMarkupPolicyInfo saveReq);

    /**
     * 批量上下线
     *
     * @param ids
     * @param status
     * @return
     */
    int updateOnOff(List<Long> ids, StatusEnum status);

    /**
     * 批量删除
     *
     * @param checkinPolicyId
     * @return
     */
    int deleteBatch(List<Long> checkinPolicyId);

    /**
     * Takes no arguments and returns nothing, so any message it sends must be built from state
     * held by the implementation rather than from caller input.
     */
    void sendMQMessage();

    /**
     * Looks up by a string policy id rather than by the Long ids the batch methods use, and
     * returns the Param form instead of the Info form.
     */
    CheckinMarkupPolicyParam findOneByPolicyId(String policyId);
}
