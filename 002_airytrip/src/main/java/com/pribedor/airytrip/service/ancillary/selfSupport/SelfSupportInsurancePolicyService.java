/*
 * Manages self-support insurance policy configuration. Through MyBatis-Plus IService it inherits
 * generic CRUD on the stored entity, while its own methods take and return the pojo form. They
 * offer a paged search driven by a request, single insert and update, and status change and delete
 * over a set of string ids. A final call pulls the list that its name marks as enabled, and each
 * write reports its outcome as a boolean.
 */
package com.pribedor.airytrip.service.ancillary.selfSupport;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.ancillary.selfSupportInsurance.SelfSupportInsurancePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsuranceRequest;

import java.util.List;
import java.util.Set;

public interface SelfSupportInsurancePolicyService extends IService<SelfSupportInsurancePolicy> {

    PageInfo<AncillarySelfSupportInsurancePolicy> pageByCondition(AncillarySelfSupportInsuranceRequest request);

    boolean insertPolicy(AncillarySelfSupportInsurancePolicy policy);

    boolean updatePolicy(AncillarySelfSupportInsurancePolicy policy);

    boolean batchUpdateStatus(Set<String> ids, StatusEnum status);

    boolean batchDelete(Set<String> ids);

    List<AncillarySelfSupportInsurancePolicy> pullEnableList();
}
