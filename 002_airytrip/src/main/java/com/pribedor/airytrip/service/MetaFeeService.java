/*
 * Contract for meta fee records with paging, a full list, insert returning a Long, update and
 * batch delete by id. It also provides two string-keyed, two-level maps of string lists and a set
 * of market strings.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MetaFeeService {
    PageInfo<MetaFeeInfo> getMetaFeeByPage(MetaFeeInfo metaFeeInfo ,int pageNum, int pageSize);
    List<MetaFeeInfo> getAll();
    Long insertMetaFee(MetaFeeInfo metaFeeInfo);
    int updateMetaFee(MetaFeeInfo metaFeeInfo);
    int deleteMetaFee(List<Long> ids);
    Map<String, Map<String, List<String>>> brandMetaMarketMap();
    Map<String, Map<String, List<String>>> systemBrandMetaMarketMap();
    Set<String> markets();
	
}
