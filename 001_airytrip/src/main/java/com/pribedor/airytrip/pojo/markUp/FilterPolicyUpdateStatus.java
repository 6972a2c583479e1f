/*
 * Request body naming a list of filter ids and the one status they are all to be set to. With
 * chained Lombok setters, each setter returns this, so calls can be strung together.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * (FilterPolicyUpdateStatus)实体类
 *
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "FilterPolicyUpdateStatus对象", description = "降维禁售拦截")
public class FilterPolicyUpdateStatus implements Serializable {
    /**
     * Keep fixed so stored serialized forms stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表主键
     */
    @ApiModelProperty(value = "filterIds")
    private List<String> filterIds;

    /**
     * Applies to every id in filterIds alike.
     */
    @ApiModelProperty(value = "0 挂起 (1 保存,2过期,约定:redis里都生效的和过期得)")
    private Integer status;

}
