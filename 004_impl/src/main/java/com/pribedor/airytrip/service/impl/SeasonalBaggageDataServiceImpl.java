/*
 * Stores, edits, pages through, toggles and deletes seasonal baggage policies backed by
 * SeasonalBaggageMapper. add and update copy request fields onto a SeasonalBaggage entity and
 * record the current user from SecurityUtils as admin. pageByCondition runs the mapper's find
 * under PageHelper and converts each row to a SeasonalBaggageResp. updateOnOff and deleteBatch go
 * through the update and removeBatchByIds methods inherited from the MyBatis-Plus ServiceImpl
 * rather than the custom mapper calls.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.baggage.req.SeasonalBaggagePageReq;
import com.pribedor.airytrip.baggage.req.SeasonalBaggageReq;
import com.pribedor.airytrip.baggage.resp.BaggageResp;
import com.pribedor.airytrip.baggage.resp.SeasonalBaggageResp;
import com.pribedor.airytrip.dao.SeasonalBaggageMapper;
import com.pribedor.airytrip.data.baggage.SeasonalBaggage;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.SeasonalBaggageDataService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class SeasonalBaggageDataServiceImpl extends ServiceImpl<SeasonalBaggageMapper, SeasonalBaggage> implements SeasonalBaggageDataService {

    private static final Logger log = LoggerFactory.getLogger(SeasonalBaggageDataServiceImpl.class);

    /**
     * Used for the custom save, selectById, updateSeasonalBaggageData and find calls.
     */
    @Autowired
    private SeasonalBaggageMapper seasonalBaggageMapper;

    @Override
    public int add(SeasonalBaggageReq seasonalBaggageReq) {
        // Status is stored as its enum code and type as its getStatus() value, so a request with
        // null status or type fails with a NullPointerException before anything is saved.
        SeasonalBaggage seasonalBaggage = new SeasonalBaggage();
        seasonalBaggage.setAirline(seasonalBaggageReq.getAirline());
        // createTime and updateTime come from two separate now() calls, so they can differ by a
        // few nanoseconds.
        seasonalBaggage.setCreateTime(LocalDateTime.now());
        seasonalBaggage.setUpdateTime(LocalDateTime.now());
        seasonalBaggage.setStatus(seasonalBaggageReq.getStatus().getCode());
        seasonalBaggage.setRemark(seasonalBaggageReq.getRemark());
        seasonalBaggage.setAdmin(SecurityUtils.getUserId());
        seasonalBaggage.setType(seasonalBaggageReq.getType().getStatus());
        int result = seasonalBaggageMapper.save(seasonalBaggage);
        return result;
    }

    @Override
    public int update(SeasonalBaggageReq seasonalBaggageReq) {
        // Loads the stored row first so that fields the request does not carry, such as
        // createTime, keep their stored values. A missing id throws instead of inserting.
        SeasonalBaggage seasonalBaggage = seasonalBaggageMapper.selectById(seasonalBaggageReq.getId());
        if (ObjectUtils.isEmpty(seasonalBaggage)){
            throw new UnsupportedOperationException("this policy does not exist");
        }
        seasonalBaggage.setAirline(seasonalBaggageReq.getAirline());
        seasonalBaggage.setUpdateTime(LocalDateTime.now());
        seasonalBaggage.setStatus(seasonalBaggageReq.getStatus().getCode());
        seasonalBaggage.setRemark(seasonalBaggageReq.getRemark());
        seasonalBaggage.setAdmin(SecurityUtils.getUserId());
        seasonalBaggage.setId(seasonalBaggageReq.getId());
        seasonalBaggage.setType(seasonalBaggageReq.getType().getStatus());
        // The return value is whatever the mapper's update reports, typically the affected row
        // count.
        int result = seasonalBaggageMapper.updateSeasonalBaggageData(seasonalBaggage);
        return result;
    }

    @Override
    public PageInfo<SeasonalBaggageResp> pageByCondition(SeasonalBaggagePageReq seasonalBaggagePageReq) {
        // startPage must run right before the mapper query, because PageHelper applies only to the
        // next query on the current thread. The returned Page is used only for its paging data.
        Page<BaggageResp> page =
            PageHelper.startPage(seasonalBaggagePageReq.getPageNum().intValue(), seasonalBaggagePageReq.getPageSize().intValue());
        List<SeasonalBaggage> list = seasonalBaggageMapper.find(seasonalBaggagePageReq);
        List<SeasonalBaggageResp> seasonalBaggageRespList = list.stream()
                                                                .map(item -> {
                                                                    SeasonalBaggageResp seasonalBaggageResp = new SeasonalBaggageResp();
                                                                    seasonalBaggageResp.setId(item.getId());
                                                                    seasonalBaggageResp.setAirline(item.getAirline());
                                                                    // Stored codes are turned back into enums with
                                                                    // fromValue, reversing the conversion done in add
                                                                    // and update.
                                                                    seasonalBaggageResp.setStatus(StatusEnum.fromValue(item.getStatus()));
                                                                    seasonalBaggageResp.setType(BaggageTypeEnum.fromValue(item.getType()));
                                                                    seasonalBaggageResp.setCreateTime(item.getCreateTime());
                                                                    seasonalBaggageResp.setUpdateTime(item.getUpdateTime());
                                                                    seasonalBaggageResp.setAdmin(item.getAdmin());
                                                                    seasonalBaggageResp.setRemark(item.getRemark());
                                                                    return seasonalBaggageResp;
                                                                }).collect(Collectors.toList());

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(seasonalBaggageRespList);
        return pageInfo;
    }

    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        // Each id gets its own UPDATE statement that sets status, admin and updateTime, so a list
        // of n ids issues n statements.
        for (Long id :ids) {
            String userId = SecurityUtils.getUserId();
            update(null, new LambdaUpdateWrapper<SeasonalBaggage>()
                    .set(SeasonalBaggage::getStatus, status.getValue())
                    .set(SeasonalBaggage::getAdmin, userId).set(SeasonalBaggage::getUpdateTime, LocalDateTime.now())
                    .eq(SeasonalBaggage::getId, id));
        }
        // Returns the number of ids given, not the number of rows actually changed; ids that match
        // no row still count.
        return ids.size();
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        // As in updateOnOff, the count returned is the list size, whatever removeBatchByIds
        // actually removed.
        this.removeBatchByIds(ids);
        return ids.size();
    }
}
