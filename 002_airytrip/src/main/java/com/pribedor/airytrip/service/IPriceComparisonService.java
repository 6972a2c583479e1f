/*
 * MyBatis-Plus service for PriceComparison rows that adds a lookup of the comparisons for one
 * order number, wrapped in ResponseData.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.scraper.PriceComparison;

import java.util.List;

public interface IPriceComparisonService extends IService<PriceComparison> {
    ResponseData<List<PriceComparison>> getByOrderNo(String orderNo);
}
