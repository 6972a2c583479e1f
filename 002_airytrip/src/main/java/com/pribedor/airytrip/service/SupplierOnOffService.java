/*
 * Declares paged search, batch insert, batch status change, a parameterless switch-off and single
 * deletion for supplier on/off records.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;

import java.util.List;

public interface SupplierOnOffService {
    PageInfo<SupplierOnOffDto> findSupplierByConditionAndPage(SupplierOnOffDto supplierOnOffDto, int pageNum, int pageSize);

    int insertSupplier(List<SupplierOnOffDto> supplierOnOffDtoList);

    /**
     * Ids are strings here, while deletion takes a Long.
     */
    int updateSupplier(List<String> idList, int status);

    int updateSupplierOff();

    int deleteSupplier(Long id);
}
