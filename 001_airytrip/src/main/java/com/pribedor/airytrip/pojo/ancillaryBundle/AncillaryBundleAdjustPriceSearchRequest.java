/*
 * Carries the filters and paging for a search over ancillary bundle price adjustments: a set of
 * cids, a bundle type and an on/off status.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
@ApiModel("增值包调价查询请求")
public class AncillaryBundleAdjustPriceSearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Set<String> cids;

    @ApiModelProperty("增值包类型")
    private AncillaryBundleTypeEnum bundleType;

    @ApiModelProperty("状态 开No,关Off")
    private StatusEnum status;

    /**
     * Pages are numbered from 1. A request that omits these fields gets page 1 with 10 records per
     * page.
     */
    @ApiModelProperty("当前页，默认为第1页")
    private int currentPage = 1;

    @ApiModelProperty("每页记录数，默认每页10个")
    private int pageSize = 10;
}
