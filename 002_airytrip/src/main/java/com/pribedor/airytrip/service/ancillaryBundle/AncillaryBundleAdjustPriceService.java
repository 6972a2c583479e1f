/*
 * Manages bundle price-adjustment policies. IService supplies generic CRUD on the stored entity,
 * and the declared methods work on the pojo form: a paged search from a search request, insert and
 * update of one policy, and status change or deletion for a set of string ids. Each write returns
 * a boolean, and a final call pulls a list of policies.
 */
package com.pribedor.airytrip.service.ancillaryBundle;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.ancillaryBundle.BundleAdjustPricePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPriceSearchRequest;

import java.util.List;
import java.util.Set;

public interface AncillaryBundleAdjustPriceService extends IService<BundleAdjustPricePolicy> {

    PageInfo<AncillaryBundleAdjustPricePolicy> pageByCondition(AncillaryBundleAdjustPriceSearchRequest request);

    boolean insertPolicy(AncillaryBundleAdjustPricePolicy policy);

    boolean updatePolicy(AncillaryBundleAdjustPricePolicy policy);

    boolean batchUpdateStatus(Set<String> ids, StatusEnum status);

    boolean batchDelete(Set<String> ids);

    List<AncillaryBundleAdjustPricePolicy> pullEnableList();
}
