/*
 * Declares the management operations for meta markup policies: add, paged search, batch status
 * change, edit, batch delete, publish over a message queue and lookup by policy id. Generic
 * MyBatis-Plus CRUD on the MetaMarkupPolicy entity comes from IService.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.MetaMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyParam;

import java.util.List;

public interface MetaMarkupPolicyService extends IService<MetaMarkupPolicy> {
	int add(MetaMarkupPolicyInfo info);

	/**
	 * Paging settings travel inside the request object, and the page comes back as a PageHelper
	 * PageInfo of info objects, not entities.
	 */
	PageInfo<MetaMarkupPolicyInfo> pageByCondition(MetaMarkupPolicyPageReq pageReq);

	int updateOnOff(List<Long> ids, StatusEnum status);

	int update(MetaMarkupPolicyInfo info);

	int deleteBatch(List<Long> ids);

	/**
	 * Takes no arguments and returns nothing, so what gets published is up to the implementation.
	 */
	void sendMQMessage();

	MetaMarkupPolicyParam findOneByPolicyId(String policyId);

}
