/*
 * Registers a REST controller under /scheduleChange that holds a class logger but declares no
 * request handlers, so it maps no endpoints.
 */
package com.pribedor.airytrip.controller;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//航班变更

@Api(tags = "scheduleChange")
@RestController
@RequestMapping("/scheduleChange")
public class ScheduleChangeController {
    private static final Logger log = LoggerFactory.getLogger(ScheduleChangeController.class);



}
