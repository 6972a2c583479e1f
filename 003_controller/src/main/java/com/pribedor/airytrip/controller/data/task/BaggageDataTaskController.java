/*
 * Offers a GET trigger at /baggage/doBaggageDataTask that logs the requested date range, passes it
 * to BaggageDataTask.sendBaggageData and returns an empty body.
 */
package com.pribedor.airytrip.controller.data.task;

import com.pribedor.airytrip.service.impl.baggage.BaggageDataTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@RestController
@RequestMapping(value = "/baggage")
public class BaggageDataTaskController {

    private static final Logger log = LoggerFactory.getLogger(BaggageDataTaskController.class);
    @Autowired
    private BaggageDataTask baggageDataTask;

    @GetMapping("/doBaggageDataTask")
    public void doBaggageDataTask(@RequestParam("startDate") String startDate,
                                  @RequestParam("endDate") String endDate) {
        log.info("doBaggageDataTask startDate:{},endDate:{}", startDate, endDate);
        // Both dates go through as raw strings; any parsing or range check is left to
        // BaggageDataTask, and exceptions from it are not caught here.
        baggageDataTask.sendBaggageData(startDate, endDate);
    }
}
