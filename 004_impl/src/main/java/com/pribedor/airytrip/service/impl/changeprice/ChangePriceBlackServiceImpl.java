/*
 * Serves the price-change blacklist: a paged query that turns rows into response objects, a bulk
 * switch of each rule's open flag, and an unpaged list shaped for spreadsheet export. Both reads
 * go through the mapper's findAll with the same request object, so a filter added there changes
 * the page and the export alike. The open value 2 is treated as manual release in both views,
 * while any other value is judged against expireTime at the moment of the call. An update sets
 * expireTime to now, which both readers then see as already past.
 */
package com.pribedor.airytrip.service.impl.changeprice;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.changeprice.req.ChangePriceBlackPageReq;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackExcel;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackResp;
import com.pribedor.airytrip.dao.ChangePriceBlackMapper;
import com.pribedor.airytrip.data.changeprice.ChangePriceBlack;
import com.pribedor.airytrip.service.changeprice.ChangePriceBlackService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangePriceBlackServiceImpl extends ServiceImpl<ChangePriceBlackMapper, ChangePriceBlack> implements ChangePriceBlackService {
    private static final Logger log = LoggerFactory.getLogger(ChangePriceBlackServiceImpl.class);
    @Autowired
    private ChangePriceBlackMapper changePriceBlackMapper;

    @Override
    public PageInfo<ChangePriceBlackResp> pageByCondition(ChangePriceBlackPageReq req) {
        // PageHelper keeps the page settings for the current thread and applies them to the next
        // query, so findAll must follow directly. For example, pageNum 2 and pageSize 10 return
        // rows 11 to 20 and fill page with the total count. pageNum and pageSize are unboxed here
        // and must not be null.
        Page<ChangePriceBlackResp> page = PageHelper.startPage(req.getPageNum().intValue(), req.getPageSize().intValue());
        List<ChangePriceBlack> list = changePriceBlackMapper.findAll(req);
        List<ChangePriceBlackResp> changePriceBlackRespList = list.stream().map(item -> {
            ChangePriceBlackResp changePriceBlackResp = new ChangePriceBlackResp();
            BeanUtils.copyProperties(item, changePriceBlackResp);
            Integer open = changePriceBlackResp.getOpen();
            // Only the response copy changes, never the stored row: a rule with open 1 whose
            // expireTime has passed is shown with open 0, while open 2 is shown as is whatever its
            // expiry. open is unboxed and expireTime is compared directly, so both must be
            // present.
            if (open != 2) {
                if (LocalDateTime.now().isAfter(changePriceBlackResp.getExpireTime())) {
                    changePriceBlackResp.setOpen(0);
                }
            }
            return changePriceBlackResp;
        }).collect(Collectors.toList());

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(changePriceBlackRespList);
        return pageInfo;
    }

    @Override
    public int updateOnOff(List<Long> ids, Integer status) {
        // Issues one separate UPDATE per id, setting open to status and expireTime to the current
        // time.
        for (Long id : ids) {
            this.update(null, new LambdaUpdateWrapper<ChangePriceBlack>()
                    .set(ChangePriceBlack::getOpen, status)
                    .set(ChangePriceBlack::getExpireTime, LocalDateTime.now())
                    .eq(ChangePriceBlack::getId, id));
        }
        // Returns the number of ids given, not the number of rows changed: an unknown id still
        // counts, a repeated id counts twice, and an empty list returns 0 without touching the
        // table.
        return ids.size();
    }

    @Override
    public List<ChangePriceBlackExcel> listByCondition(ChangePriceBlackPageReq req) {
        // No PageHelper call precedes this query, so every matching row is exported.
        List<ChangePriceBlack> list = changePriceBlackMapper.findAll(req);
        List<ChangePriceBlackExcel> changePriceBlackExcelList = list.stream().map(item -> {
            ChangePriceBlackExcel changePriceBlackExcel = new ChangePriceBlackExcel();
            changePriceBlackExcel.setSupplier(item.getSupplier());
            changePriceBlackExcel.setSupplierSegment(item.getSupplierSegment());
            // flightType is unboxed for the comparison; 1 gives OW, 2 gives RT, and any other
            // number leaves the column empty.
            if (item.getFlightType() == 1) {
                changePriceBlackExcel.setFlightType("OW");
            } else if (item.getFlightType() == 2) {
                changePriceBlackExcel.setFlightType("RT");
            }
            changePriceBlackExcel.setDepCity(item.getDepCity());
            changePriceBlackExcel.setArrCity(item.getArrCity());
            changePriceBlackExcel.setDepDate(item.getDepDate());
            changePriceBlackExcel.setRetDate(item.getRetDate());
            changePriceBlackExcel.setFlightNumGroup(item.getFlightNumGroup());
            changePriceBlackExcel.setCarrierGroup(item.getCarrierGroup());
            changePriceBlackExcel.setCabinGroup(item.getCabinGroup());
            changePriceBlackExcel.setPrice(item.getPrice());
            changePriceBlackExcel.setTax(item.getTax());
            changePriceBlackExcel.setAdultPrice(item.getAdultPrice());
            changePriceBlackExcel.setAdultTax(item.getAdultTax());
            changePriceBlackExcel.setChangePriceAbs(item.getChangePriceAbs());
            changePriceBlackExcel.setChangePriceRate(item.getChangePriceRate());
            changePriceBlackExcel.setBanReason(item.getBanReason());
            changePriceBlackExcel.setEffectiveTime(item.getEffectiveTime());
            changePriceBlackExcel.setExpireTime(item.getExpireTime());

            // Unlike the paged view, which keeps the stored number, this turns it into a label: 2
            // is Manual Released, and any other value, 0 included, is Released once expireTime has
            // passed and Ban before it.
            Integer open = item.getOpen();
            if (open == 2) {
                changePriceBlackExcel.setOpen("Manual Released");
            } else {
                if (LocalDateTime.now().isAfter(item.getExpireTime())) {
                    changePriceBlackExcel.setOpen("Released");
                } else {
                    changePriceBlackExcel.setOpen("Ban");
                }
            }
            return changePriceBlackExcel;
        }).collect(Collectors.toList());
        return changePriceBlackExcelList;
    }

}
