package com.pribedor.airytrip.service;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchDetailReq;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchReq;
import com.pribedor.airytrip.pojo.flightSearch.OfferParam;
import com.pribedor.airytrip.pojo.flightSearch.SearchResponseParam;

import java.util.List;

/**
 * 航班服务接口
 */
public interface FlightService {
    /**
     * 扁平化格式，直接返航班列表
     * @param flightSearchReq
     * @return
     */
    ResponseData<SearchResponseParam> flightSearchForSelfTest(FlightSearchReq flightSearchReq);
    /**
     * 树格式，返回航班offers列表
     * @param flightSearchDetailReq
     * @return
     */
    ResponseData<List<OfferParam>> flightSearchDetailForSelfTest(FlightSearchDetailReq flightSearchDetailReq);

}
