/*
 * MyBatis-Plus service for DiscountMarkupPolicy entities. It uses DiscountMarkupPolicyParam for
 * add, update, conditional paging and lookup by string policy id, while findAll pages
 * DiscountMarkupPolicyInfo from the same page request. Status switching here takes a plain Integer
 * rather than a StatusEnum, and sendMQMessage takes no input.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyParam;

import java.util.List;

public interface DiscountMarkupPolicyService extends IService<DiscountMarkupPolicy> {
    int add(DiscountMarkupPolicyParam discountMarkupPolicyParam);

    int update(DiscountMarkupPolicyParam discountMarkupPolicyParam);

    PageInfo<DiscountMarkupPolicyParam> pageByCondition(DiscountMarkupPolicyPageReq discountMarkupPolicyPageReq);

    PageInfo<DiscountMarkupPolicyInfo> findAll(DiscountMarkupPolicyPageReq discountMarkupPolicyPageReq);

    int updateOnOff(List<Long> ids, Integer status);

    int deleteBatch(List<Long> policyIds);

    DiscountMarkupPolicyParam findOneByPolicyId(String discountPolicyId);

    void sendMQMessage();
}
