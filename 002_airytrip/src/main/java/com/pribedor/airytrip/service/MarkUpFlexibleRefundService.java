/*
 * Contract for flexible refund markup policies that does not extend IService. Paging takes a
 * MarkUpFlexibleRefundInfo together with explicit pageNum and pageSize ints, insert returns a
 * Long, and status is switched with a plain int type. It also lists UsableFlexibleRefundInfo
 * entries and fetches a MarkUpFlexibleRefundParam by string policy id.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundParam;
import com.pribedor.airytrip.pojo.markUp.UsableFlexibleRefundInfo;

import java.util.List;

public interface MarkUpFlexibleRefundService {

    PageInfo<MarkUpFlexibleRefundInfo> getMarkUpFlexibleRefundInfoByPage(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo ,int pageNum, int pageSize);

    Long insertMarkUpFlexibleRefundInfo(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo);

    int updateMarkUpFlexibleRefundInfo(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo);

    int updateMarkUpFlexibleRefundInfoOnOff(List<Long> ids, int type);

    int deleteMarkUpFlexibleRefundInfo(List<Long> ids);

    List<UsableFlexibleRefundInfo> usableFlexibleRefundList();

    MarkUpFlexibleRefundParam findOneByPolicyId(String flexibleRefundPolicyId);

	
}
