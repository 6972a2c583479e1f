/*
 * Service for price-comparison records that adds a query returning every comparison for one order
 * number, wrapped in a success response.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.PriceComparisonMapper;
import com.pribedor.airytrip.data.scraper.PriceComparison;
import com.pribedor.airytrip.service.IPriceComparisonService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PriceComparisonServiceImpl extends ServiceImpl<PriceComparisonMapper, PriceComparison> implements IPriceComparisonService {


    /**
     * Uses the inherited lambdaQuery chain; when nothing matches, list() returns an empty list, so
     * the response is still a success with no items.
     */
    public ResponseData<List<PriceComparison>> getByOrderNo(String orderNo) {
        List<PriceComparison> priceComparisons = this.lambdaQuery()
                .eq(PriceComparison::getOrderNo, orderNo)
                .list();
        return ResponseData.success(priceComparisons);
    }

}
