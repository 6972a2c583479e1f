/*
 * Stores free-baggage allowances by airline and cabin class, and supports create, full update,
 * paged search, status switching and batch delete. On write, the request's enums are stored as
 * their code or value and its route list as JSON text. The paged search turns these back with
 * fromValue and parseArray. Each write stamps the current user from SecurityUtils and the current
 * time. Update-by-wrapper and removeBatchByIds come from the inherited MyBatis-Plus ServiceImpl,
 * and insert, select and find go through the injected mapper.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinPageReq;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinReq;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinRouteReq;
import com.pribedor.airytrip.baggage.resp.BaggageFreeCabinResp;
import com.pribedor.airytrip.dao.BaggageFreeCabinMapper;
import com.pribedor.airytrip.data.baggage.BaggageFreeCabin;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.CabinClassEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.BaggageFreeCabinService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class BaggageFreeCabinServiceImpl extends ServiceImpl<BaggageFreeCabinMapper, BaggageFreeCabin> implements BaggageFreeCabinService {

    @Autowired
    private BaggageFreeCabinMapper baggageFreeCabinMapper;

    @Override
    public int add(BaggageFreeCabinReq baggageFreeCabinReq){
        BaggageFreeCabin baggageFreeCabin = new BaggageFreeCabin();
        baggageFreeCabin.setAirline(baggageFreeCabinReq.getAirline());
        // Cabin class, type and status are stored as plain codes taken from their enums. A null
        // enum in the request throws here.
        baggageFreeCabin.setCabinClass(baggageFreeCabinReq.getCabinClass().getCode());
        // The route list is kept as one JSON string column, and pageByCondition parses it back
        // into BaggageFreeCabinRouteReq objects.
        baggageFreeCabin.setRoute(JSON.toJSONString(baggageFreeCabinReq.getRoute()));
        baggageFreeCabin.setPiece(baggageFreeCabinReq.getPiece());
        baggageFreeCabin.setDimensionHeight(baggageFreeCabinReq.getDimensionHeight());
        baggageFreeCabin.setDimensionWidth(baggageFreeCabinReq.getDimensionWidth());
        baggageFreeCabin.setDimensionDepth(baggageFreeCabinReq.getDimensionDepth());
        baggageFreeCabin.setDimensionTotal(baggageFreeCabinReq.getDimensionTotal());
        baggageFreeCabin.setDimensionTotalUnit(baggageFreeCabinReq.getDimensionTotalUnit());
        baggageFreeCabin.setDimensionUnit(baggageFreeCabinReq.getDimensionUnit());
        baggageFreeCabin.setWeightTotal(baggageFreeCabinReq.getWeightTotal());
        baggageFreeCabin.setWeightUnit(baggageFreeCabinReq.getWeightUnit());
        baggageFreeCabin.setType(baggageFreeCabinReq.getType().getStatus());
        baggageFreeCabin.setSource(baggageFreeCabinReq.getSource());
        baggageFreeCabin.setStatus(baggageFreeCabinReq.getStatus().getValue());
        baggageFreeCabin.setRemark(baggageFreeCabinReq.getRemark());
        // Create and update times come from two separate now() calls, so they can differ by a tiny
        // amount.
        baggageFreeCabin.setCreateTime(LocalDateTime.now());
        baggageFreeCabin.setUpdateTime(LocalDateTime.now());
        baggageFreeCabin.setAdmin(SecurityUtils.getUserId());
        // Returns the insert's affected-row count.
        return baggageFreeCabinMapper.insert(baggageFreeCabin);
    }

    @Override
    public int update(BaggageFreeCabinReq baggageFreeCabinReq){
        // The existence check means an unknown id fails with an exception instead of quietly
        // updating zero rows.
        BaggageFreeCabin baggageFreeCabin = baggageFreeCabinMapper.selectById(baggageFreeCabinReq.getId());
        if(ObjectUtils.isEmpty(baggageFreeCabin)){
            throw new UnsupportedOperationException("this policy does not exist");
        }
        // With a null entity, only the columns named in set are written, and a null request value
        // is written as null. createTime is not listed, so it keeps its value from add. The eq
        // condition limits the change to the one id.
        boolean b = this.update(null, new LambdaUpdateWrapper<BaggageFreeCabin>()
                .set(BaggageFreeCabin::getAirline, baggageFreeCabinReq.getAirline())
                .set(BaggageFreeCabin::getCabinClass, baggageFreeCabinReq.getCabinClass().getCode())
                .set(BaggageFreeCabin::getRoute, JSON.toJSONString(baggageFreeCabinReq.getRoute()))
                .set(BaggageFreeCabin::getPiece, baggageFreeCabinReq.getPiece())
                .set(BaggageFreeCabin::getDimensionHeight, baggageFreeCabinReq.getDimensionHeight())
                .set(BaggageFreeCabin::getDimensionDepth, baggageFreeCabinReq.getDimensionDepth())
                .set(BaggageFreeCabin::getDimensionWidth, baggageFreeCabinReq.getDimensionWidth())
                .set(BaggageFreeCabin::getDimensionTotal, baggageFreeCabinReq.getDimensionTotal())
                .set(BaggageFreeCabin::getDimensionTotalUnit, baggageFreeCabinReq.getDimensionTotalUnit())
                .set(BaggageFreeCabin::getDimensionUnit, baggageFreeCabinReq.getDimensionUnit())
                .set(BaggageFreeCabin::getWeightTotal, baggageFreeCabinReq.getWeightTotal())
                .set(BaggageFreeCabin::getWeightUnit, baggageFreeCabinReq.getWeightUnit())
                .set(BaggageFreeCabin::getType, baggageFreeCabinReq.getType().getStatus())
                .set(BaggageFreeCabin::getSource, baggageFreeCabinReq.getSource())
                .set(BaggageFreeCabin::getStatus, baggageFreeCabinReq.getStatus().getValue())
                .set(BaggageFreeCabin::getRemark, baggageFreeCabinReq.getRemark())
                .set(BaggageFreeCabin::getUpdateTime, LocalDateTime.now())
                .set(BaggageFreeCabin::getAdmin, SecurityUtils.getUserId())
                .eq(BaggageFreeCabin::getId, baggageFreeCabinReq.getId()));
        // Maps the boolean success of the wrapper update to 1 or 0.
        return b?1:0;
    }

    @Override
    public PageInfo<BaggageFreeCabinResp> pageByCondition(BaggageFreeCabinPageReq baggageFreeCabinReq){
        // PageHelper pages only the next query, so startPage must stay directly before find. This
        // call doesn't pass the count flag.
        Page<BaggageFreeCabinResp> page = PageHelper.startPage(baggageFreeCabinReq.getPageNum().intValue(), baggageFreeCabinReq.getPageSize().intValue());
        List<BaggageFreeCabin> list = this.baggageFreeCabinMapper.find(baggageFreeCabinReq);
        List<BaggageFreeCabinResp> policyList = list.stream().map(item -> {
            BaggageFreeCabinResp b = new BaggageFreeCabinResp();
            // copyProperties fills only properties whose names and types match. Status, cabin
            // class, type and route differ in type between the entity and the response, so the
            // next lines set them.
            BeanUtils.copyProperties(item,b);
            b.setStatus(StatusEnum.fromValue(item.getStatus()));
            b.setCabinClass(CabinClassEnum.fromValue(item.getCabinClass()));
            b.setType(BaggageTypeEnum.fromValue(item.getType()));
            // Parses the stored JSON route string back into a list. This reverses the toJSONString
            // used in add and update.
            b.setRoute(JSON.parseArray(item.getRoute(), BaggageFreeCabinRouteReq.class));
            return b;
        }).collect(Collectors.toList());

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(policyList);
        return pageInfo;


    }

    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        // Sends one update per id, each setting the same status and stamping the current user and
        // a fresh time. The returned count is the number of ids given, whether or not each id
        // matched a row.
        for (Long id : ids) {
            this.update(null, new LambdaUpdateWrapper<BaggageFreeCabin>()
                    .set(BaggageFreeCabin::getStatus, status.getValue())
                    .set(BaggageFreeCabin::getAdmin, SecurityUtils.getUserId())
                    .set(BaggageFreeCabin::getUpdateTime, LocalDateTime.now())
                    .eq(BaggageFreeCabin::getId,id));
        }
        return ids.size();
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        // Deletes every listed id in one inherited call. The result reports the number of ids
        // passed, not the number of rows removed.
        this.removeBatchByIds(ids);
        return ids.size();
    }
}
