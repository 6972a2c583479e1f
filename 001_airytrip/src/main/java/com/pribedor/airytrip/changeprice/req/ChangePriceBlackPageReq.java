/*
 * Holds the filters and paging values for a paged query: supplier, pcc code, departure and arrival
 * cities, airline group, and a creation-date range passed as plain strings.
 */
package com.pribedor.airytrip.changeprice.req;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString; pageNum and pageSize start at 1
 * and 10 unless a caller sets them, and they can still be set to null.
 */
@Data
public class ChangePriceBlackPageReq {

    /**
     * 供应商
     */
    private String supplier;

    /**
     * pcc code
     */
    private String supplierSegment;

    /**
     * 出发城市
     */
    private String depCity;

    /**
     * 到达城市
     */
    private String arrCity;

    /**
     * 航司组
     */
    private String carrierGroup;

    /**
     * 开始创建日期
     */
    private String beginCreateTime;

    /**
     * 截止创建日期
     */
    private String endCreateTime;

    /**
     * 页码
     */
    private Integer pageNum = 1;

    /**
     * 数量
     */
    private Integer pageSize = 10;

}
