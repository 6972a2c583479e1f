/*
 * Declares paged search, batch insert, batch status change, a parameterless switch-off and
 * single-record deletion for meta on/off records.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;

import java.util.List;

public interface MetaOnOffService {
    PageInfo<MetaOnOffDto> findMetaByConditionAndPage(MetaOnOffDto metaOnOffDto, int pageNum, int pageSize);

    int insertMeta(List<MetaOnOffDto> metaOnOffDtoList);

    /**
     * Ids are strings here, while deletion takes a Long.
     */
    int updateMeta(List<String> idList, int status);

    int updateMetaOff();

    int deleteMeta(Long id);
}
