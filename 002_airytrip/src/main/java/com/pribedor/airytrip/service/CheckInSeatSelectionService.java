/*
 * MyBatis-Plus service for CheckInSeatSelection entities. Add and update take a
 * CheckInSeatSelectionReq, and conditional paging returns CheckInSeatSelectionResp rows in a
 * PageInfo. On/off switching and batch deletion act on lists of Long seat ids, with a StatusEnum
 * giving the new state.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionPageReq;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionReq;
import com.pribedor.airytrip.checkin.resp.CheckInSeatSelectionResp;
import com.pribedor.airytrip.data.checkin.CheckInSeatSelection;
import com.pribedor.airytrip.enums.StatusEnum;

import java.util.List;

public interface CheckInSeatSelectionService extends IService<CheckInSeatSelection> {

    int add(CheckInSeatSelectionReq checkInSeatSelectionReq);

    int update(CheckInSeatSelectionReq checkInSeatSelectionReq);

    PageInfo<CheckInSeatSelectionResp> pageByCondition(CheckInSeatSelectionPageReq checkInSeatSelectionPageReq);

    int updateOnOff(List<Long> seatIds, StatusEnum on);

    int deleteBatch(List<Long> seatIds);
}
