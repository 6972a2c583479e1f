/*
 * Configures one item of a service bundle by pairing a concrete service type with the price
 * adjustment applied to it.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import com.pribedor.airytrip.enums.ServiceBundleItemTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("服务包子项配置")
public class AncillaryBundleItem implements Serializable {

    private static final long serialVersionUID = 1L;


    @NotNull
    @ApiModelProperty(value = "实际服务类型", required = true)
    private ServiceBundleItemTypeEnum serviceType;

    @NotNull
    @Valid
    @ApiModelProperty(value = "针对实际服务类型的调价",required = true)
    private AdjustPriceInfo adjustPriceInfo;

}
