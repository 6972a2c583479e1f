/*
 * MapStruct mapper declaration. The annotation processor generates the implementation, which
 * INSTANCE loads through Mappers.getMapper without Spring. Log entries copy fields with the same
 * names, remark fields are renamed by the Mapping annotations, and the list method applies
 * toRemarkVO to each element.
 */
package com.pribedor.airytrip.mapper;

import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import java.util.List;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;
import org.mapstruct.Mapping;

@Mapper
public interface OrderConvertMapper {
    OrderConvertMapper INSTANCE = Mappers.getMapper(OrderConvertMapper.class);

    List<LogInfoArrVO> toLogInfoArrVOList(List<OrderHistoryLog> logs);

    @Mapping(target = "remarkTime", source = "eventTime")
    @Mapping(target = "noteKeeper", source = "operateUser")
    @Mapping(target = "remark", source = "remarkContent")
    RemarkInfoVO toRemarkVO(OrderRemark remark);

    List<RemarkInfoVO> toRemarkVOList(List<OrderRemark> remarks);
}
