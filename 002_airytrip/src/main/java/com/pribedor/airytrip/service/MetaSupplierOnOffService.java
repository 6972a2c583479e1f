/*
 * Declares paged search, batch insert, edit, status change and deletion for meta supplier records,
 * using DTOs throughout.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.vo.MetaSupplierOnOffVO;

import java.util.List;

public interface MetaSupplierOnOffService {
    PageInfo<MetaSupplierDto> getMetaSupplierByPage(MetaSupplierDto metaSupplierDto, int pageNum, int pageSize);

    int insertMetaSupplier(List<MetaSupplierDto> metaSupplierDtoList);

    int updateMetaSupplier(MetaSupplierDto metaSupplierDto);

    /**
     * The status change takes one view object as its only input.
     */
    int updateMetaSupplierOnOff(MetaSupplierOnOffVO metaSupplierOnOffVO);

    /**
     * Deletes one record by numeric id.
     */
    int deleteMetaSupplier(Long id);
}
