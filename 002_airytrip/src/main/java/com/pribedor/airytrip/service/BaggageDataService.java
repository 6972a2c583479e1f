/*
 * Manages BaggageData through the inherited MyBatis-Plus IService plus custom operations. Add and
 * update take a BaggageReq, and conditional paging returns BaggageResp rows wrapped in a PageInfo.
 * On/off switching and batch deletion act on lists of Long ids, with a StatusEnum giving the
 * target state. Further methods collect data for a list of route ids, handle a
 * GloryHolidayBaggageNoticeResp together with a type string, and take lists of BagPolicy records
 * or error-message strings.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.baggage.req.BaggageNoticeReq;
import com.pribedor.airytrip.baggage.req.BaggagePageReq;
import com.pribedor.airytrip.baggage.req.BaggageReq;
import com.pribedor.airytrip.baggage.resp.BaggageResp;
import com.pribedor.airytrip.data.baggage.BaggageData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.BagPolicy;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayBaggageNoticeResp;

import java.util.List;

public interface BaggageDataService extends IService<BaggageData> {

    int add(BaggageReq baggageReq);

    int update(BaggageReq baggageReq);

    PageInfo<BaggageResp> pageByCondition(BaggagePageReq baggagePageReq);

    int updateOnOff(List<Long> baggageIds, StatusEnum on);

    int deleteBatch(List<Long> baggageIds);

    int getList();

    int collectData(List<Long> routes);

    Integer dealBaggageData();

    int getBaggageData(BaggageNoticeReq baggageNoticeReq);

    void deleteBaggageData();

    void deleteAndSave(List<BagPolicy> bagPolicyList);

    void dealErrorMessage(List<String> errorMessage);

    void processBaggageData(GloryHolidayBaggageNoticeResp businessObject, String type);
}
