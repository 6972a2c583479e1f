/*
 * MyBatis-Plus service for BaggageFreeCabin entities with request-based add and update.
 * Conditional paging returns BaggageFreeCabinResp rows in a PageInfo, and bulk on/off switching
 * and deletion work on lists of Long ids, with a StatusEnum as the target state.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinPageReq;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinReq;
import com.pribedor.airytrip.baggage.resp.BaggageFreeCabinResp;
import com.pribedor.airytrip.data.baggage.BaggageFreeCabin;
import com.pribedor.airytrip.enums.StatusEnum;

import java.util.List;

public interface BaggageFreeCabinService extends IService<BaggageFreeCabin> {
    int add(BaggageFreeCabinReq baggageFreeCabinReq);

    int update(BaggageFreeCabinReq baggageFreeCabinReq);

    PageInfo<BaggageFreeCabinResp> pageByCondition(BaggageFreeCabinPageReq baggageFreeCabinPageReq);

    int updateOnOff(List<Long> freeCabinIds, StatusEnum on);

    int deleteBatch(List<Long> freeCabinIds);
}
