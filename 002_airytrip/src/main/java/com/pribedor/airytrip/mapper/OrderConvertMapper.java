package com.pribedor.airytrip.mapper;

import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import java.util.List;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface OrderConvertMapper {
    OrderConvertMapper INSTANCE = Mappers.getMapper(OrderConvertMapper.class);

    List<LogInfoArrVO> toLogInfoArrVOList(List<OrderHistoryLog> logs);
}
