/*
 * Declares the management operations for meta payment markup policies. They are the same seven as
 * MetaMarkupPolicyService, with payment-specific info, request and param types. Generic
 * MyBatis-Plus CRUD on the MetaPaymentMarkupPolicy entity comes from IService.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.MetaPaymentMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyParam;

import java.util.List;

public interface MetaPaymentMarkupPolicyService extends IService<MetaPaymentMarkupPolicy> {
    int add(MetaPaymentMarkupPolicyInfo info);

    PageInfo<MetaPaymentMarkupPolicyInfo> pageByCondition(MetaPaymentMarkupPolicyPageReq pageReq);

    /**
     * The target status is a StatusEnum value, so only its declared constants can be passed.
     */
    int updateOnOff(List<Long> ids, StatusEnum status);

    int update(MetaPaymentMarkupPolicyInfo info);

    int deleteBatch(List<Long> ids);

    void sendMQMessage();

    /**
     * Looks up by the string policy id, not the numeric row id that the batch methods use.
     */
    MetaPaymentMarkupPolicyParam findOneByPolicyId(String policyId);
}
