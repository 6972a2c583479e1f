/*
 * Records one change to the meta channel and supplier on/off settings: full copies of the three
 * configuration lists, plus who made the change and when. Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * The lists are typed objects rather than JSON text.
 */
@Data
public class MetaSupplierOperateHistoryDto {
    /**
     * 关联的对象表id
     */
    private Long id;
    /**
     * meta渠道配置
     */
    private List<MetaOnOffDto> metaList;
    /**
     * supplier配置
     */
    private List<SupplierOnOffDto> supplierList;
    /**
     * meta对应的supplier配置
     */
    private List<MetaSupplierDto> metaSupplierList;
    /**
     * 操作人
     */
    private String operator;

    /**
     * 操作时间
     */
    private Date operateTime;
}
