/*
 * Implements OrderConvertMapper by copying history logs and remarks into view objects field by
 * field. A null list gives null rather than an empty list, and the remark list reuses toRemarkVO
 * for each element so single and bulk conversions agree.
 */
package com.pribedor.airytrip.mapper;

import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import java.util.List;
import java.util.stream.Collectors;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;

public class OrderConvertMapperImpl implements OrderConvertMapper {
    @Override
    public List<LogInfoArrVO> toLogInfoArrVOList(List<OrderHistoryLog> logs) {
        // Only orderNo, operateUser, eventTime and oldValue are copied; any other field of the log
        // is left out of the view.
        return logs == null ? null : logs.stream().map(l -> {
            LogInfoArrVO vo = new LogInfoArrVO();
            vo.setOrderNo(l.getOrderNo());
            vo.setOperateUser(l.getOperateUser());
            vo.setEventTime(l.getEventTime());
            vo.setOldValue(l.getOldValue());
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public RemarkInfoVO toRemarkVO(OrderRemark remark) {
        if (remark == null) {
            return null;
        }
        RemarkInfoVO vo = new RemarkInfoVO();
        vo.setRemarkTime(remark.getEventTime());
        vo.setNoteKeeper(remark.getOperateUser());
        vo.setRemark(remark.getRemarkContent());
        return vo;
    }

    @Override
    public List<RemarkInfoVO> toRemarkVOList(List<OrderRemark> remarks) {
        // A null element in the list becomes a null entry, because toRemarkVO returns null for it.
        return remarks == null ? null : remarks.stream().map(this::toRemarkVO).collect(Collectors.toList());
    }
}
