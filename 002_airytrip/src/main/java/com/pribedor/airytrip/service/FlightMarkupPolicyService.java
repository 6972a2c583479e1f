/*
 * MyBatis-Plus service for FlightMarkupPolicy entities that uses FlightMarkupPolicyInfo for add,
 * update and paged results, filters pages with a FlightMarkupPolicyPageReq, and switches or
 * deletes policies in bulk by Long id, with a StatusEnum as the target state.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.markUp.FlightMarkupPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyPageReq;

import java.util.List;

public interface FlightMarkupPolicyService extends IService<FlightMarkupPolicy> {

    int add(FlightMarkupPolicyInfo flightMarkupPolicyInfo);

    int update(FlightMarkupPolicyInfo flightMarkupPolicyInfo);

    PageInfo<FlightMarkupPolicyInfo> pageByCondition(FlightMarkupPolicyPageReq flightMarkupPolicyPageReq);

    int updateOnOff(List<Long> ids, StatusEnum on);

    int deleteBatch(List<Long> ids);
}
