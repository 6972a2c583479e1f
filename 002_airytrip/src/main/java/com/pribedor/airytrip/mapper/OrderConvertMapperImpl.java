package com.pribedor.airytrip.mapper;

import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import java.util.List;
import java.util.stream.Collectors;

public class OrderConvertMapperImpl implements OrderConvertMapper {
    @Override
    public List<LogInfoArrVO> toLogInfoArrVOList(List<OrderHistoryLog> logs) {
        return logs == null ? null : logs.stream().map(l -> {
            LogInfoArrVO vo = new LogInfoArrVO();
            vo.setOrderNo(l.getOrderNo());
            vo.setOperateUser(l.getOperateUser());
            vo.setEventTime(l.getEventTime());
            vo.setOldValue(l.getOldValue());
            return vo;
        }).collect(Collectors.toList());
    }
}
