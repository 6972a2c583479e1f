package com.pribedor.airytrip.service.impl.model;

import lombok.Data;

import org.springframework.data.elasticsearch.annotations.Document;

/** A service log line shipped to Elasticsearch, keyed by its trace id ("@timestamp" is the log time). */
@Data
@Document(indexName = "trace_log")
public class TraceESLog {
    private String traceId;
    private String message;
}
