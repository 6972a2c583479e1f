/*
 * Maps supplier on/off records between SupplierOnOffDto and the SupplierOnOff entity for paging,
 * inserting, bulk status changes and deletion through SupplierOnOffMapper. Status travels as a
 * StatusEnum in the DTO and as its stored value in the entity. Inserts and status updates record
 * the fixed user "Admin". The two status-changing methods also carry the LogOperation and NotifyMQ
 * annotations.
 */
package com.pribedor.airytrip.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.dao.SupplierOnOffMapper;
import com.pribedor.airytrip.entity.trafficManagement.SupplierOnOff;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import com.pribedor.airytrip.service.SupplierOnOffService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: Supplier on/off service implementation
 */
@Service
public class SupplierOnOffServiceImpl implements SupplierOnOffService {
    @Autowired
    private SupplierOnOffMapper supplierMapper;

    //supplier query
    @Override
    public PageInfo<SupplierOnOffDto> findSupplierByConditionAndPage(SupplierOnOffDto supplierOnOffDto, int pageNum, int pageSize) {
        // Must precede the mapper call, since PageHelper paginates only the next query on this
        // thread. That is why the mapper's result can be read as a Page.
        PageHelper.startPage(pageNum,pageSize);
        // Only id and supplierCode from the DTO are copied into the filter entity, so any other
        // DTO field has no effect on the query.
        SupplierOnOff supplier = new SupplierOnOff();
        supplier.setId(supplierOnOffDto.getId());
        supplier.setSupplierCode(supplierOnOffDto.getSupplierCode());
        Page<SupplierOnOff> supplierPage = supplierMapper.findSupplierByConditionAndPage(supplier);
        List<SupplierOnOffDto> supplierDtoList = new ArrayList<>();
        for (SupplierOnOff supplierOnOff : supplierPage) {
            SupplierOnOffDto supplierOnOffDto1 = new SupplierOnOffDto();
            supplierOnOffDto1.setId(supplierOnOff.getId());
            supplierOnOffDto1.setSupplierCode(supplierOnOff.getSupplierCode());
            // The stored status value is converted back into a StatusEnum for the DTO.
            supplierOnOffDto1.setSupplierStatus(StatusEnum.fromValue(supplierOnOff.getSupplierStatus()));
            supplierOnOffDto1.setUpdateTime(supplierOnOff.getUpdateTime());
            supplierOnOffDto1.setUpdateUserId(supplierOnOff.getUpdateUserId());
            supplierDtoList.add(supplierOnOffDto1);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<SupplierOnOffDto> supplierPageInfo = new PageInfo(supplierPage);
        supplierPageInfo.setList(supplierDtoList);
        return supplierPageInfo;
    }

    //supplier Insert
    @Override
    public int insertSupplier(List<SupplierOnOffDto> supplierOnOff) {
        List<SupplierOnOff> supplierOnOffList = new ArrayList<>();
        for (SupplierOnOffDto supplierOnOffDto : supplierOnOff) {
            SupplierOnOff supplierOnOff1 = new SupplierOnOff();
            // The id is taken from the DTO as given, so it may be null if the caller sets none.
            supplierOnOff1.setId(supplierOnOffDto.getId());
            supplierOnOff1.setSupplierCode(supplierOnOffDto.getSupplierCode());
            // A DTO with a null supplierStatus throws a NullPointerException here, before any row
            // is inserted.
            supplierOnOff1.setSupplierStatus(supplierOnOffDto.getSupplierStatus().getValue());
            // updateTime is a java.util.Date here, while updateSupplier passes a LocalDateTime.
            // Every row in the batch gets its own timestamp, and the user is fixed to "Admin".
            supplierOnOff1.setUpdateTime(new Date());
            supplierOnOff1.setUpdateUserId("Admin");
            supplierOnOffList.add(supplierOnOff1);
        }
        // The whole list is sent to the mapper in one call, and the mapper's return value is
        // passed back unchanged.
        return supplierMapper.insertSupplier(supplierOnOffList);
    }

    //supplier update
    @LogOperation("meta_supplier")
    @Override
    @NotifyMQ("supplierOnOffPolicy")
    public int updateSupplier(List<String> supplierList, int supplierStatus) {
        // Passes every supplier code, the current time, the user "Admin" and the new status to one
        // mapper call, which returns the affected count.
        return supplierMapper.updateSupplier(supplierList, LocalDateTime.now(), "Admin", supplierStatus);
    }

    //全部供应商下线
    @LogOperation("meta_supplier")
    @Override
    @NotifyMQ("supplierOnOffPolicy")
    public int updateSupplierOff() {
        // Unlike updateSupplier, this takes no codes, time or user from here. The mapper call
        // decides which rows change and how.
        return supplierMapper.updateSupplierOff();
    }

    //supplier delete
    @Override
    public int deleteSupplier(Long id) {
        // Deletes by primary key and returns the mapper's result.
        return supplierMapper.deleteSupplier(id);
    }
}
