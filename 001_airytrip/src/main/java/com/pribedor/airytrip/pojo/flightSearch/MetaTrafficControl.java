/*
 * Holds two Boolean rule flags, route and brandMetaMarket, which as wrappers may also be null,
 * plus a supplier preference and an ON/OFF status kept as free text, not an enum.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MetaTrafficControl extends BaseModel {

    /**
     * 是否启用该规则
     */
    private Boolean route;

    /**
     * 是否启用该规则
     */
    private Boolean brandMetaMarket;

    /**
     * 供应商偏好
     */
    private String supplier;

    /**
     * ON:开启状态
     * OFF:关闭状态
     */
    private String  status;

}
