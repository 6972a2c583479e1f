/*
 * Lists the currencies found in the infra rate table as plain strings. A MyBatis-Plus query
 * selects and groups by original currency, so each currency comes back once.
 */
package com.pribedor.airytrip.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.rate.InfraRate;
import com.pribedor.airytrip.service.IInfraRateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "币种接口")
@RestController
@RequestMapping("/currency")
public class CurrencyController {
    private static final Logger log = LoggerFactory.getLogger(CurrencyController.class);
    @Autowired
    private IInfraRateService iInfraRateService;

    @ApiOperation("币种列表")
    @GetMapping("list")
    public ResponseData<List<String>> list() {
        // Grouping by the selected column gives one row per distinct currency: rows USD, USD, EUR
        // become two entities, USD and EUR. Order follows the database, since no sort is set, and
        // an empty table gives an empty list.
        List<InfraRate> list = iInfraRateService.list(new LambdaQueryWrapper<InfraRate>()
                .select(InfraRate::getOriginalCurrency).groupBy(InfraRate::getOriginalCurrency));
        // Only originalCurrency is filled on these entities, so it is the only field read.
        List<String> rates = list.stream().map(InfraRate::getOriginalCurrency).collect(Collectors.toList());
        return ResponseData.success(rates);
    }
}
