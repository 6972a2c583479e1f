/*
 * Serves paged lookups of automatic price-adjustment policies and deletes them in batches by id.
 * The page method starts PageHelper paging, runs the mapper query that the paging applies to, and
 * copies each row into an info object. It then wraps the page's paging data around the converted
 * list. Batch deletion issues one delete per id.
 */
package com.pribedor.airytrip.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.dao.AutoAdjustPricePolicyMapper;
import com.pribedor.airytrip.entity.markUp.AutoAdjustPricePolicy;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyInfo;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyPageReq;
import com.pribedor.airytrip.service.AutoAdjustPricePolicyService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class AutoAdjustPricePolicyServiceImpl implements AutoAdjustPricePolicyService {
    private static final Logger log = LoggerFactory.getLogger(AutoAdjustPricePolicyServiceImpl.class);

    @Resource
    private AutoAdjustPricePolicyMapper autoAdjustPricePolicyMapper;

    @Override
    public PageInfo<AutoAdjustPricePolicyInfo> pageByCondition(AutoAdjustPricePolicyPageReq req) {

        // startPage must come directly before find, because PageHelper pages only the next query.
        // The final true asks for a total-count query as well. A null page number or page size
        // throws on intValue.
        Page<AutoAdjustPricePolicy> page = PageHelper.startPage(req.getPageNum().intValue(), req.getPageSize().intValue(), true);
        List<AutoAdjustPricePolicy> autoAdjustPricePolicies = autoAdjustPricePolicyMapper.find(req);
        List<AutoAdjustPricePolicyInfo> policyInfoList = autoAdjustPricePolicies.stream().map(item -> {
            AutoAdjustPricePolicyInfo policyInfo = new AutoAdjustPricePolicyInfo();
            // Copies each readable property of the row into the info object's property with the
            // same name and a compatible type.
            BeanUtils.copyProperties(item,policyInfo);
            return policyInfo;
        }).collect(Collectors.toList());

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<AutoAdjustPricePolicyInfo> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        for(Long id : ids) {
            autoAdjustPricePolicyMapper.deleteById(id);
        }
        // Reports how many ids were passed, not how many rows were deleted, so an id with no row
        // is still counted.
        return ids.size();
    }
}
