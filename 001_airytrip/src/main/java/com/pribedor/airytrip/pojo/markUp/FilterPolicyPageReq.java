/*
 * Holds the query for a paged filter-policy search: site, supplier list, range value, carrier,
 * start and end route, and status. Paging defaults to page 1 with 10 rows.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates the accessors, equals, hashCode and toString from every field below, so field
 * changes flow into all of them.
 */
@Data
public class FilterPolicyPageReq implements Serializable {

    /**
     * 采购商
     */
    @ApiModelProperty(value = "site")
    private String site;

    /**
     * 供应商
     */
    @ApiModelProperty(value = "suppliers")
    private List<String> suppliers;

    /**
     * 出发地和目的地范围值
     */
    @ApiModelProperty(value = "rangeValue")
    private Integer rangeValue;

    /**
     * 航司
     */
    @ApiModelProperty(value = "航司")
    private String carrier;

    /**
     * 航线
     */
    @ApiModelProperty(value = "航线")
    private String startRoute;

    /**
     * 航线
     */
    @ApiModelProperty(value = "航线")
    private String endRoute;

    /**
     * 页码
     */
    @ApiModelProperty(value = "pageNum")
    private Integer pageNum=1;

    /**
     * 每页大小
     */
    @ApiModelProperty(value = "pageSize")
    private Integer pageSize=10;

    /**
     * 0 挂起 (1 保存,2过期,约定:redis里都生效的和过期得)
     */
    @ApiModelProperty(value = "0 挂起 (1 保存,2过期,约定:redis里都生效的和过期得)")
    private Integer status;
    /**
     * Hidden from the Swagger model, so API callers are not shown it; it sits beside the single
     * status value as a list form.
     */
    @ApiModelProperty(value = "statusList",hidden = true)
    private List<Integer> statusList;
}
