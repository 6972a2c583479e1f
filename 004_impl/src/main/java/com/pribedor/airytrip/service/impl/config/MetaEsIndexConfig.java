/*
 * Creates two indices when the application is ready, each from its own inline JSON body, and skips
 * any that already exist. Each index has its own try, so a failed check or create on one is logged
 * and the other is still attempted. Map.of gives no iteration order, so which index is created
 * first is not fixed.
 */
package com.pribedor.airytrip.service.impl.config;

import java.util.Map;

import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.xcontent.XContentType;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;

/**
 * Creates, when missing, the trace log index that the operation log reads (TraceESLog) and the intercept log index
 * that quotationManageCountJob reads (it asks for up to 20000 hits at once).
 */
@Configuration
public class MetaEsIndexConfig {
    static final Map<String, String> INDICES = Map.of(
            "trace_log", "{\"mappings\":{\"properties\":{\"traceId\":{\"type\":\"keyword\"},\"message\":{\"type\":\"text\"},"
                    + "\"@timestamp\":{\"type\":\"date\"}}}}",
            "interceptdata_log", "{\"settings\":{\"index\":{\"max_result_window\":20000}},"
                    + "\"mappings\":{\"properties\":{\"parsed_json\":{\"type\":\"text\"},\"@timestamp\":{\"type\":\"date\"}}}}");

    @EventListener(ApplicationReadyEvent.class)
    public void createIndices(ApplicationReadyEvent event) {
        RestHighLevelClient client = event.getApplicationContext().getBean(RestHighLevelClient.class);
        INDICES.forEach((index, source) -> {
            try {
                if (!client.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
                    // An existing index keeps its settings and mappings, so edits to these bodies
                    // reach only indices created afterwards.
                    client.indices().create(new CreateIndexRequest(index).source(source, XContentType.JSON), RequestOptions.DEFAULT);
                }
            } catch (Exception e) {
                LoggerFactory.getLogger(MetaEsIndexConfig.class).warn("index {} not created: {}", index, e.getMessage());
            }
        });
    }
}
