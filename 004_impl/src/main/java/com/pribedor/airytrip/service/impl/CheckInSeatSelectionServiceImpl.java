/*
 * Stores and maintains check-in seat selection policies, each keyed by an air and type pair and
 * carrying a price list. Requests arrive with enums and a PriceInfo list. Before writing, add and
 * update turn the status into its stored value and the price list into a JSON string.
 * pageByCondition reverses both conversions when reading. Status toggling and batch deletion go
 * through the MyBatis-Plus base service methods instead of the custom mapper.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionPageReq;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionReq;
import com.pribedor.airytrip.checkin.req.PriceInfo;
import com.pribedor.airytrip.checkin.resp.CheckInSeatSelectionResp;
import com.pribedor.airytrip.dao.CheckInSeatSelectionMapper;
import com.pribedor.airytrip.data.checkin.CheckInSeatSelection;
import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.CheckInSeatSelectionService;
import com.pribedor.airytrip.service.impl.util.IDGenerator;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 值机选座策略表 服务实现类
 * </p>
 *
 */
@Service
public class CheckInSeatSelectionServiceImpl extends ServiceImpl<CheckInSeatSelectionMapper, CheckInSeatSelection> implements CheckInSeatSelectionService {

    private static final Logger log = LoggerFactory.getLogger(CheckInSeatSelectionServiceImpl.class);

    /**
     * Prefix handed to IDGenerator for every new policyId, so ids created here start with CKI.
     */
    private static final String prefix = "CKI";

    @Autowired
    private CheckInSeatSelectionMapper checkInSeatSelectionMapper;

    @Override
    public int add(CheckInSeatSelectionReq checkInSeatSelectionReq) {
        String air = checkInSeatSelectionReq.getAir();
        String type = checkInSeatSelectionReq.getType();
        // A price list with exactly one entry and no type is treated as a check-in price. Lists of
        // two or more entries are stored as given, even when their types are null.
        if (checkInSeatSelectionReq.getPrice().size() == 1) {
            PriceInfo priceInfo = checkInSeatSelectionReq.getPrice().get(0);
            if (priceInfo.getType() == null) {
                priceInfo.setType(CheckInSeatSelectionTypeEnum.CheckIn);
            }
        }
        // Rejects a second policy for the same air and type pair before anything is written; only
        // existence is checked, not the existing row's content.
        CheckInSeatSelection checkInSeatSelectionData = checkInSeatSelectionMapper.selectIsExist(air,type);
        if (!ObjectUtils.isEmpty(checkInSeatSelectionData)) {
            throw new UnsupportedOperationException("this policy already exists");
        }
        CheckInSeatSelection checkInSeatSelection = new CheckInSeatSelection();
        // Spring's BeanUtils copies only properties whose types are compatible, so status and
        // price, which are stored as a value and a JSON string, are set explicitly below.
        BeanUtils.copyProperties(checkInSeatSelectionReq,checkInSeatSelection);
        // The policyId always comes from the generator, replacing anything the copy brought in,
        // and both timestamps are set to the current time.
        checkInSeatSelection.setPolicyId(genPolicyId());
        checkInSeatSelection.setCreateTime(LocalDateTime.now());
        checkInSeatSelection.setUpdateTime(LocalDateTime.now());
        checkInSeatSelection.setStatus(checkInSeatSelectionReq.getStatus().getValue());
        checkInSeatSelection.setPrice(JSON.toJSONString(checkInSeatSelectionReq.getPrice()));
        // Returns the count reported by the mapper's save statement.
        return checkInSeatSelectionMapper.save(checkInSeatSelection);
    }

    @Override
    public int update(CheckInSeatSelectionReq checkInSeatSelectionReq) {
        // The stored row is loaded first so that entity properties the request class does not have
        // keep their stored values after the copy below.
        CheckInSeatSelection checkInSeatSelection = checkInSeatSelectionMapper.selectById(checkInSeatSelectionReq.getId());
        if (ObjectUtils.isEmpty(checkInSeatSelection)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }
        if (checkInSeatSelectionReq.getPrice().size() == 1) {
            PriceInfo priceInfo = checkInSeatSelectionReq.getPrice().get(0);
            if (priceInfo.getType() == null) {
                priceInfo.setType(CheckInSeatSelectionTypeEnum.CheckIn);
            }
        }
        BeanUtils.copyProperties(checkInSeatSelectionReq,checkInSeatSelection);
        // 枚举类转换
        checkInSeatSelection.setStatus(checkInSeatSelectionReq.getStatus().getValue());
        checkInSeatSelection.setPrice(JSON.toJSONString(checkInSeatSelectionReq.getPrice()));
        // Only the update time is refreshed here; the write goes through the custom mapper
        // statement, and its count is returned unchanged.
        checkInSeatSelection.setUpdateTime(LocalDateTime.now());
        return checkInSeatSelectionMapper.updateCheckInSeatSelection(checkInSeatSelection);
    }

    @Override
    public PageInfo<CheckInSeatSelectionResp> pageByCondition(CheckInSeatSelectionPageReq req) {
        // PageHelper applies the page limits to the next query run on this thread, so find must be
        // the very next mapper call; page then holds the total and paging figures.
        Page<CheckInSeatSelectionResp> page = PageHelper.startPage(req.getPageNum(),req.getPageSize());
        List<CheckInSeatSelection> list = checkInSeatSelectionMapper.find(req);
        List<CheckInSeatSelectionResp> checkInSeatSelectionList = list.stream().map(item -> {
            CheckInSeatSelectionResp checkInSeatSelectionResp = new CheckInSeatSelectionResp();
            BeanUtils.copyProperties(item, checkInSeatSelectionResp);
            // The stored status value and the JSON price text become the enum and a PriceInfo list
            // for the response, which the plain property copy cannot do.
            checkInSeatSelectionResp.setStatus(StatusEnum.fromValue(item.getStatus()));
            checkInSeatSelectionResp.setPriceInfo(JSON.parseArray(item.getPrice(), PriceInfo.class));
            return checkInSeatSelectionResp;
        }).collect(Collectors.toList());
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(checkInSeatSelectionList);
        return pageInfo;
    }

    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        // One update statement runs per id. Ids with no matching row change nothing but still
        // count toward the returned size, so ids [3, 7] return 2 either way.
        for (Long id : ids) {
            // The key of the chosen entry is written into the admin column of each updated row.
            Map.Entry<String,String> randomEntry = getRandomUser();
            update(null,new LambdaUpdateWrapper<CheckInSeatSelection>()
                    .set(CheckInSeatSelection::getStatus,status.getValue())
                    .set(CheckInSeatSelection::getAdmin,randomEntry.getKey())
                    .set(CheckInSeatSelection::getUpdateTime, LocalDateTime.now())
                    .eq(CheckInSeatSelection::getId,id));
        }
        return ids.size();
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        // The result of removeBatchByIds is not used; the caller receives the number of ids passed
        // in.
        removeBatchByIds(ids);
        return ids.size();
    }

    /**
     * Builds a fresh one-entry map on each call, so nextInt(1) always yields index 0 and the same
     * entry is returned every time.
     */
    private static Map.Entry<String,String> getRandomUser() {
        Map<String,String> userMap = new HashMap<>();
        Random random = new Random();
        userMap.put("1","Robin");

        List<Map.Entry<String, String>> entryList = new ArrayList<>(userMap.entrySet());

        int randomIndex = random.nextInt(entryList.size());
        return entryList.get(randomIndex);
    }

    /**
     * Uniqueness of the generated id depends entirely on IDGenerator.
     */
    private String genPolicyId(){
        return IDGenerator.generateID(prefix);
    }
}
