/*
 * Reads and changes meta on/off rows through MetaOnOffMapper. The paged search maps rows to DTOs
 * and insertion maps DTOs to rows. Both update methods carry LogOperation("meta_supplier") and
 * NotifyMQ("metaOnOffPolicy") annotations, and both stamp the updater as "Admin".
 */
package com.pribedor.airytrip.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.MetaOnOffMapper;
import com.pribedor.airytrip.entity.trafficManagement.MetaOnOff;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.service.MetaOnOffService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaOnOffServiceImpl implements MetaOnOffService {

    @Autowired
    private MetaOnOffMapper metaMapper;

    @Override
    public PageInfo<MetaOnOffDto> findMetaByConditionAndPage(MetaOnOffDto metaOnOffDto, int pageNum, int pageSize) {
        MetaOnOff meta=new MetaOnOff();
        meta.setId(metaOnOffDto.getId());
        meta.setMarket(metaOnOffDto.getMarket());
        // A null status stays null; otherwise the enum's value is boxed for the query object.
        meta.setMetaStatus(metaOnOffDto.getMetaStatus()==null?null:Integer.valueOf(metaOnOffDto.getMetaStatus().getValue()));
        // Paging applies to the next mapper query on this thread, so the lookup must come straight
        // after.
        PageHelper.startPage(pageNum,pageSize);
        Page<MetaOnOff> metaByConditionAndPage = metaMapper.findMetaByConditionAndPage(meta);
        List<MetaOnOffDto> metaList=new ArrayList<>();
        for (MetaOnOff metaOnOff : metaByConditionAndPage) {
            MetaOnOffDto metaOnOffDto1=new MetaOnOffDto();
            metaOnOffDto1.setId(metaOnOff.getId());
            metaOnOffDto1.setBrand(metaOnOff.getBrand());
            metaOnOffDto1.setMetaCode(metaOnOff.getMetaCode());
            // Stored markets are underscore-separated, and only the third segment is returned:
            // "A_B_C" gives "C". A value with fewer than three segments throws
            // IndexOutOfBoundsException.
            metaOnOffDto1.setMarket(Splitter.on("_").splitToList(metaOnOff.getMarket()).get(2));
            metaOnOffDto1.setMetaStatus(StatusEnum.fromValue(metaOnOff.getMetaStatus()));
            metaOnOffDto1.setUpdateTime(metaOnOff.getUpdateTime());
            metaOnOffDto1.setUpdateUserId(metaOnOff.getUpdateUserId());
            metaList.add(metaOnOffDto1);
        }
        // PageInfo built from the Page keeps the totals; only its list is swapped for the DTOs.
        PageInfo<MetaOnOffDto> metaPageInfo=new PageInfo(metaByConditionAndPage);
        metaPageInfo.setList(metaList);
        return metaPageInfo;
    }

    @Override
    public int insertMeta(List<MetaOnOffDto> metaList) {
        List<MetaOnOff> metaOnOffList=new ArrayList<>();
        // Each DTO must carry a status, since getValue is called on it. The update time and the
        // "Admin" updater are set here, not taken from the input.
        for (MetaOnOffDto metaOnOffDto :metaList ){
            MetaOnOff metaOnOff=new MetaOnOff();
            metaOnOff.setBrand(metaOnOffDto.getBrand());
            metaOnOff.setMetaCode(metaOnOffDto.getMetaCode());
            metaOnOff.setMarket(metaOnOffDto.getMarket());
            metaOnOff.setMetaStatus(metaOnOffDto.getMetaStatus().getValue());
            metaOnOff.setUpdateTime(new Date());
            metaOnOff.setUpdateUserId("Admin");
            metaOnOffList.add(metaOnOff);
        }
        return metaMapper.insertMeta(metaOnOffList);
    }

    @LogOperation("meta_supplier")
    @NotifyMQ("metaOnOffPolicy")
    @Override
    public int updateMeta(List<String> metaList, int metaStatus) {
        // Passes the given keys, the current time, the "Admin" updater and the new status to the
        // mapper, and returns what it reports.
        return metaMapper.updateMeta(metaList, LocalDateTime.now(),"Admin",metaStatus);
    }

    @LogOperation("meta_supplier")
    @NotifyMQ("metaOnOffPolicy")
    @Override
    public int updateMetaOff() {
        // Takes no arguments; which rows are switched off is decided entirely by the mapper's
        // statement.
        return metaMapper.updateMetaOff();
    }

    @Override
    public int deleteMeta(Long id) {
        // Deletes by primary key and returns the mapper's result.
        return metaMapper.deleteMeta(id);
    }
}
