/*
 * Contract for product package markup policies with the same shape as the flexible refund
 * contract. It pages by a MarkUpProductPackageInfo plus pageNum and pageSize, returns a Long from
 * insert, switches status with an int type, deletes by Long ids and looks up a
 * MarkUpProductPackageParam by string package id.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageParam;

import java.util.List;

public interface MarkUpProductPackageService {

    PageInfo<MarkUpProductPackageInfo> getMarkUpProductPackageInfoByPage(MarkUpProductPackageInfo MarkUpProductPackageInfo ,int pageNum, int pageSize);

    Long insertMarkUpProductPackageInfo(MarkUpProductPackageInfo MarkUpProductPackageInfo);

    int updateMarkUpProductPackageInfo(MarkUpProductPackageInfo MarkUpProductPackageInfo);

    int updateMarkUpProductPackageInfoOnOff(List<Long> ids, int type);

    int deleteMarkUpProductPackageInfo(List<Long> ids);

    MarkUpProductPackageParam findOneByPolicyId(String packageId);

	
}
