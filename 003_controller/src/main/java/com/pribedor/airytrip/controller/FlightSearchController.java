/*
 * Offers two POST endpoints under /flight for self-test flight searches. Each endpoint logs the
 * incoming request and then returns FlightService's ResponseData directly, without wrapping it
 * again. The detail endpoint is marked deprecated but is still mapped.
 */
package com.pribedor.airytrip.controller;

import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchDetailReq;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchReq;
import com.pribedor.airytrip.pojo.flightSearch.OfferParam;
import com.pribedor.airytrip.pojo.flightSearch.SearchResponseParam;
import com.pribedor.airytrip.service.FlightService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/flight")
@Api(tags = "报价接口-self_test")
public class FlightSearchController {

    private final Logger logger = LoggerFactory.getLogger(FlightSearchController.class);

    /**
     * Because this logger is built from this.getClass(), a subclass logs under its own class name,
     * while logger stays fixed to FlightSearchController.
     */
    protected final CommonLogger commonLogger = CommonLoggerFactory.getLogger(this.getClass());

    @Autowired
    private FlightService flightService;

    @PostMapping("/self_test")
    @ApiOperation(value = "self_testing")
    public ResponseData<SearchResponseParam> flightSearchForSelfTest(@RequestBody FlightSearchReq flightSearchRequest) {
        // The request is rendered through its toString via the {} placeholder.
        logger.info("security flightSearchForSelfTest {}", flightSearchRequest);
        // The service's ResponseData is returned unchanged, so FlightService alone decides the
        // success or error code.
        return flightService.flightSearchForSelfTest(flightSearchRequest);
    }

    @Deprecated
    @PostMapping("/detail_self_test")
    @ApiOperation(value = "self_testing")
    public ResponseData<List<OfferParam>> flightSearchDetailForSelfTest(@RequestBody FlightSearchDetailReq flightSearchDetailReq) {

        logger.info("security flightSearchDetailForSelfTest {}", flightSearchDetailReq);
        return flightService.flightSearchDetailForSelfTest(flightSearchDetailReq);
    }


}
