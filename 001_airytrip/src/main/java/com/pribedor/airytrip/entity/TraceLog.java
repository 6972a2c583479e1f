package com.pribedor.airytrip.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** One trace log entry read from Elasticsearch, split into its parts. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TraceLog {
    private String traceId;
    private String createTime;
    private String level;
    private String serviceName;
    private String className;
    private String interactiveType;
    private String businessType;
    private String methodName;
    private String requestType;
    private String body;
}
