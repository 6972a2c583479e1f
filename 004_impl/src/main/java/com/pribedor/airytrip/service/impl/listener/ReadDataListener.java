/*
 * An EasyExcel read listener that only logs. invoke fires once per data row with that row's index,
 * and doAfterAllAnalysed fires once at the end. It holds no per-read state, so one instance can
 * serve any row type.
 */
package com.pribedor.airytrip.service.impl.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each row read; the rows themselves are collected by the synchronous read.
 */
public class ReadDataListener<T> extends AnalysisEventListener<T> {
    private static final Logger log = LoggerFactory.getLogger(ReadDataListener.class);

    @Override
    public void invoke(T data, AnalysisContext context) {
        log.info("excel row {}: {}", context.readRowHolder().getRowIndex(), data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        log.info("excel read done");
    }
}
