/*
 * Exposes one GET endpoint under /scraper that fetches price comparison records for an order
 * number. The order number from the query string is handed to the injected price comparison
 * service, and that service's ResponseData is returned unchanged.
 */
package com.pribedor.airytrip.controller;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.scraper.PriceComparison;
import com.pribedor.airytrip.service.IPriceComparisonService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "比价")
@RestController
@RequestMapping("/scraper")
public class ScraperPriceController {

    private static final Logger log = LoggerFactory.getLogger(ScraperPriceController.class);

    @Autowired
    private IPriceComparisonService priceComparisonService;

    @ApiOperation("scraper-by-orderNo")
    @GetMapping(value = "/scraperOrderNo")
    public ResponseData<List<PriceComparison>> scraperOrderNo(@RequestParam("orderNo") String orderNo){

        // The service builds the ResponseData itself, so success or error wrapping is decided
        // there. A request without orderNo is rejected by Spring before this method runs, because
        // @RequestParam is required by default.
        return priceComparisonService.getByOrderNo(orderNo);
    }

}
