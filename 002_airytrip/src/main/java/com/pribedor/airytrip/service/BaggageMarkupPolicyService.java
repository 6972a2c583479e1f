/*
 * MyBatis-Plus service for BaggageMarkupPolicy entities. Callers pass and receive
 * BaggageMarkupPolicyInfo objects rather than the entity itself for add, update and paged results,
 * and filter pages with a BaggageMarkupPolicyPageReq. Policies are switched or deleted in bulk by
 * Long id, with a StatusEnum as the target state.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.BaggageMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyPageReq;

import java.util.List;

public interface BaggageMarkupPolicyService extends IService<BaggageMarkupPolicy> {

    PageInfo<BaggageMarkupPolicyInfo> pageByCondition(BaggageMarkupPolicyPageReq checkInPageReq);

    int add(BaggageMarkupPolicyInfo checkInMarkupPolicyInfo);

    int update(BaggageMarkupPolicyInfo checkInMarkupPolicyInfo);

    int updateOnOff(List<Long> ids, StatusEnum status);

    int deleteBatch(List<Long> ids);
}
