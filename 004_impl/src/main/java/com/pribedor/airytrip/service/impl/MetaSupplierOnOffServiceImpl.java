/*
 * Manages rows that switch suppliers on or off per market and converts them between entity and DTO
 * form. On the way in, supplier code lists are joined with commas. On the way out, they are split
 * back, and the market shown is the third underscore-separated segment of the stored value. Paging
 * uses PageHelper on the mapper query that follows. The bulk switch updates status for a list of
 * markets and suppliers in one mapper call.
 */
package com.pribedor.airytrip.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.MetaSupplierOnOffMapper;
import com.pribedor.airytrip.entity.trafficManagement.MetaSupplierOnOff;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.service.MetaSupplierOnOffService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.vo.MetaSupplierOnOffVO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaSupplierOnOffServiceImpl implements MetaSupplierOnOffService {
    @Autowired
    private MetaSupplierOnOffMapper metaSupplierMapper;

    /**
     * Builds an entity used only as the query filter; a null supplier list or status becomes a
     * null filter field.
     */
    @Override
    public PageInfo<MetaSupplierDto> getMetaSupplierByPage(MetaSupplierDto metaSupplierDto, int pageNum, int pageSize) {
        List<MetaSupplierDto> metaSupplierDtoList = new ArrayList<>();
        //查询入参
        MetaSupplierOnOff metaSupplierParam = new MetaSupplierOnOff();
        metaSupplierParam.setId(metaSupplierDto.getId());
        metaSupplierParam.setMarket(metaSupplierDto.getMarket());
        metaSupplierParam.setSupplierCode(metaSupplierDto.getSupplierCodeList() == null ? null : Joiner.on(",").join(metaSupplierDto.getSupplierCodeList()));
        metaSupplierParam.setMetaSupplierStatus(metaSupplierDto.getMetaSupplierStatus() == null ? null : metaSupplierDto.getMetaSupplierStatus().getValue());
        //设置分页
        PageHelper.startPage(pageNum, pageSize);
        //分页查询返回
        Page<MetaSupplierOnOff> metaSupplierList = metaSupplierMapper.findMetaSupplierByConditionAndPage(metaSupplierParam);
        //数据转换为返回参数
        for (MetaSupplierOnOff metaSupplier : metaSupplierList) {
            MetaSupplierDto metaSupplierDTO = new MetaSupplierDto();
            metaSupplierDTO.setId(metaSupplier.getId());
            metaSupplierDTO.setBrand(metaSupplier.getBrand());
            metaSupplierDTO.setMetaCode(metaSupplier.getMetaCode());
            // Example: a stored market "A_B_C" shows as "C". A value with fewer than three
            // segments makes get(2) throw IndexOutOfBoundsException.
            metaSupplierDTO.setMarket(Splitter.on("_").splitToList(metaSupplier.getMarket()).get(2));
            // A null stored code gives a null list, not an empty one.
            metaSupplierDTO.setSupplierCodeList(metaSupplier.getSupplierCode() == null ? null : Splitter.on(",").splitToList(metaSupplier.getSupplierCode()));
            metaSupplierDTO.setMetaSupplierStatus(StatusEnum.fromValue(metaSupplier.getMetaSupplierStatus()));
            metaSupplierDTO.setStatus(metaSupplier.getStatus());
            metaSupplierDTO.setCreateTime(metaSupplier.getCreateTime());
            metaSupplierDTO.setUpdateTime(metaSupplier.getUpdateTime());
            metaSupplierDTO.setCreateUserId(metaSupplier.getCreateUserId());
            metaSupplierDTO.setUpdateUserId(metaSupplier.getUpdateUserId());
            metaSupplierDtoList.add(metaSupplierDTO);
        }

        // Totals come from the Page the mapper returned; only its list is swapped for the DTOs.
        PageInfo<MetaSupplierDto> pageInfo = new PageInfo(metaSupplierList);
        pageInfo.setList(metaSupplierDtoList);
        return pageInfo;
    }

    /**
     * Copies each DTO with the shared helper and takes the create fields from the DTO. The update
     * time is set to now rather than taken from it. All rows go to the mapper in one call, whose
     * count is returned.
     */
    @Override
    public int insertMetaSupplier(List<MetaSupplierDto> metaSupplierDtoList) {
        List<MetaSupplierOnOff> metaSupplierList = new ArrayList<>();
        metaSupplierDtoList.stream().forEach(metaSupplierDto -> {
            MetaSupplierOnOff metaSupplier = new MetaSupplierOnOff();
            CopyMetaSupplierDTO2Entity(metaSupplierDto,metaSupplier);
            metaSupplier.setCreateTime(metaSupplierDto.getCreateTime());
            metaSupplier.setCreateUserId(metaSupplierDto.getCreateUserId());
            metaSupplier.setUpdateTime(new Date());
            metaSupplier.setUpdateUserId(metaSupplierDto.getUpdateUserId());
            metaSupplierList.add(metaSupplier);
        });
        return metaSupplierMapper.insertMetaSupplier(metaSupplierList);
    }

    /**
     * Unlike insert, the update time and user both come from the DTO.
     */
    @Override
    public int updateMetaSupplier(MetaSupplierDto metaSupplierDto) {
        MetaSupplierOnOff metaSupplier = new MetaSupplierOnOff();
        metaSupplier.setId(metaSupplierDto.getId());
        CopyMetaSupplierDTO2Entity(metaSupplierDto,metaSupplier);
        metaSupplier.setUpdateTime(metaSupplierDto.getUpdateTime());
        metaSupplier.setUpdateUserId(metaSupplierDto.getUpdateUserId());
        return metaSupplierMapper.updateMetaSupplier(metaSupplier);
    }

    @LogOperation("meta_supplier")
    @NotifyMQ("metaSupplierOnOffPolicy")
    @Override
    public int updateMetaSupplierOnOff(MetaSupplierOnOffVO metaSupplierOnOffVo) {
        // Supplier codes are joined with commas, the time is now and the update user is the fixed
        // "Admin". Markets go to the mapper as a list, and a null supplier list throws
        // NullPointerException in Joiner.
        return metaSupplierMapper.updateMetaSupplierOnOff(metaSupplierOnOffVo.getMarketList(), Joiner.on(",").join(metaSupplierOnOffVo.getSupplierList()), LocalDateTime.now(), "Admin", metaSupplierOnOffVo.getMetaSupplierStatus().getValue());
    }

    @Override
    public int deleteMetaSupplier(Long id) {
        return metaSupplierMapper.deleteMetaSupplier(id);
    }


    /**
     * Copies only business fields, leaving id and audit fields to the callers. Supplier list and
     * status must be non-null: Joiner throws on a null list, and getValue on a null status.
     */
    private static void CopyMetaSupplierDTO2Entity(MetaSupplierDto metaSupplierDto,MetaSupplierOnOff metaSupplier) {
        metaSupplier.setBrand(metaSupplierDto.getBrand());
        metaSupplier.setMarket(metaSupplierDto.getMarket());
        metaSupplier.setMetaCode(metaSupplierDto.getMetaCode());
        metaSupplier.setSupplierCode(Joiner.on(",").join(metaSupplierDto.getSupplierCodeList()));
        metaSupplier.setMetaSupplierStatus(metaSupplierDto.getMetaSupplierStatus().getValue());
    }
}
