/*
 * Declares the management operations for payment markup policies: add, paged search, batch status
 * change, edit, batch delete, message-queue publishing and lookup by policy id. Generic CRUD on
 * PaymentMarkupPolicy comes from IService.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyParam;

import java.util.List;

public interface PaymentMarkupPolicyService extends IService<PaymentMarkupPolicy> {
    int add(PaymentMarkupPolicyInfo info);

    PageInfo<PaymentMarkupPolicyInfo> pageByCondition(PaymentMarkupPolicyPageReq pageReq);

    /**
     * Batch status change by numeric ids, with the target given as a StatusEnum constant.
     */
    int updateOnOff(List<Long> ids, StatusEnum status);

    int update(PaymentMarkupPolicyInfo info);

    int deleteBatch(List<Long> ids);

    void sendMQMessage();

    PaymentMarkupPolicyParam findOneByPolicyId(String policyId);
}
