/*
 * Declares add, edit, paged search, batch status change and batch delete for seasonal baggage
 * data. Generic CRUD on SeasonalBaggage comes from IService.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.baggage.req.SeasonalBaggagePageReq;
import com.pribedor.airytrip.baggage.req.SeasonalBaggageReq;
import com.pribedor.airytrip.baggage.resp.SeasonalBaggageResp;
import com.pribedor.airytrip.data.baggage.SeasonalBaggage;
import com.pribedor.airytrip.enums.StatusEnum;

import java.util.List;

public interface SeasonalBaggageDataService extends IService<SeasonalBaggage> {

    /**
     * Add and edit share the SeasonalBaggageReq request type.
     */
    int add(SeasonalBaggageReq info);

    int update(SeasonalBaggageReq info);

    /**
     * Returns a PageInfo of response objects, not entities.
     */
    PageInfo<SeasonalBaggageResp> pageByCondition(SeasonalBaggagePageReq pageReq);

    int updateOnOff(List<Long> ids, StatusEnum status);

    int deleteBatch(List<Long> ids);

}
