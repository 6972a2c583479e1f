package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 供应商开关
 **/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MetaSupplierOnOff extends BaseModel {

    /**
     * on:开启状态
     * off:关闭状态
     */
    private String  metaSupplierOnOff;
}
