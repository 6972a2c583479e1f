/*
 * MyBatis-Plus service for FilterPolicy entities, handled as FilterPolicyParam for add, update,
 * paging and lookup by string filter id, plus a paged listing of BlockAirlineSaleDetailsParam
 * rows. Two id kinds appear: filter policies are deleted and switched by String filter ids, while
 * updateOnOff and sendMQMessageForSaleList take Long ids. overdueStatusJob takes no input and
 * returns an int.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.FilterPolicy;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSaleDetailsParam;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSalePageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyParam;

import java.util.List;

public interface FilterPolicyService extends IService<FilterPolicy> {
    int add(FilterPolicyParam filterPolicyParam);

    PageInfo<FilterPolicyParam> pageByCondition(FilterPolicyPageReq filterPolicyPageReq);

    int deleteBatch(List<String> filterIds);

    FilterPolicyParam findOneByFilterId(String filterId);

    void sendMQMessage();

    void sendMQMessageForSaleList(List<Long> saleIds);

    int updateInfo(FilterPolicyParam filterPolicyParam);

    PageInfo<BlockAirlineSaleDetailsParam> saleList(BlockAirlineSalePageReq blockAirlineSalePageReq);

    int updateOnOff(List<Long> ids, Integer status);

    int overdueStatusJob();

    int filterPolicyUpdateOnOff(List<String> filterIds, Integer enable);
}
