/*
 * Declares the management operations for meta traffic entries. Search is driven by a view object
 * and returns DTO pages; edits and batch actions take numeric ids. Publishing takes entities, and
 * detail lookup goes by traffic code.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.trafficManagement.MetaTraffic;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficParam;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficView;

import java.util.List;

public interface MetaTrafficService {
    PageInfo<MetaTrafficDto> getMetaTrafficByPage(MetaTrafficView metaTrafficView, int pageNum, int pageSize);

    /**
     * Returns a Long instead of the int that the other write methods return.
     */
    Long insertMetaTraffic(MetaTrafficDto metaTrafficDto);

    int updateMetaTraffic(MetaTrafficDto metaTrafficDto);

    int updateMetaTrafficOnOff(List<Long> trafficList, int onOff);

    int deleteMetaTraffic(List<Long> trafficList);

    /**
     * Takes MetaTraffic entities, not DTOs, and returns nothing.
     */
    void sendQuotationInfo(List<MetaTraffic> metaTraffics);

    /**
     * Looks up by the string traffic code, not a numeric id.
     */
    MetaTrafficParam getDetail (String trafficCode);
}
