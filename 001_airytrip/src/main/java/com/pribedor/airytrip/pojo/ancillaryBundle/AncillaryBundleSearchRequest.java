/*
 * Carries the filter criteria and paging settings for an ancillary bundle search. Lombok @Data
 * generates the getters, setters, equals and toString, and the Swagger annotations describe each
 * field for the API docs.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * @Description 增值包查询请求
 */

@Data
@ApiModel("增值包查询请求")
public class AncillaryBundleSearchRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private Set<String> cids;

    @ApiModelProperty("增值包类型")
    private AncillaryBundleTypeEnum bundleType;

    @ApiModelProperty("航司")
    private String airline;

    @ApiModelProperty("行程类型")
    private RouteTypeEnum routeType;

    @ApiModelProperty("状态 开No,关Off")
    private StatusEnum status;

    /**
     * This is a primitive int, so it is never null. The initializer sets page 1 whenever the field
     * is left unset, so pages are counted from 1.
     */
    @ApiModelProperty("当前页，默认为第1页")
    private int currentPage = 1;

    @ApiModelProperty("每页记录数，默认每页10个")
    private int pageSize = 10;
}
