/*
 * Holds one flight search result: outbound and return flight numbers and dates, each supplier's
 * price keyed by supplier code, and the winning supplier's price, with Lombok generating
 * accessors, builder and both constructors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FlightSearchRes extends BaseModel {

    /**
     * 航班号
     */
    private String depFlightNo;

    /**
     * 返回航班号
     */
    private String refFlightNo;

    /**
     * 去程日期
     */
    private String depDate;

    /**
     * 入程日期，单程为空
     */
    private String refDate;

    /**
     * 供应商价格
     * key:供应商编码
     */
    private Map<String, SupplierPrice> supplierPriceMap;

    /**
     * 大赢家
     */
    private SupplierPrice winningSupplier;

}
