/*
 * Manages bundle policies. IService supplies generic CRUD on the stored entity, and the declared
 * methods use the pojo form: a paged search, insert and update of one policy, batch status change
 * and batch delete by string ids. Each write returns a boolean, and a final call pulls a list of
 * policies.
 */
package com.pribedor.airytrip.service.ancillaryBundle;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.ancillaryBundle.BundlePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleSearchRequest;

import java.util.List;
import java.util.Set;

public interface AncillaryBundleConfigService extends IService<BundlePolicy> {

    PageInfo<AncillaryBundlePolicy> pageByCondition(AncillaryBundleSearchRequest request);

    boolean insertPolicy(AncillaryBundlePolicy policy);

    boolean updatePolicy(AncillaryBundlePolicy policy);

    boolean batchUpdateStatus(Set<String> ids, StatusEnum status);

    boolean batchDelete(Set<String> ids);

    List<AncillaryBundlePolicy> pullEnableList();
}
