/*
 * Once the application is ready, reads one JSON index definition from the classpath and creates
 * each of the five log indices that does not exist yet, all from that same definition. The client
 * is taken from the context when the event fires rather than injected. Indices that already exist
 * are left untouched, so edits to the JSON reach only newly created ones.
 */
package com.pribedor.airytrip.service.impl.config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.xcontent.XContentType;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * Creates the event indices that the data reports search (es/data-log-index.json) when they are missing.
 */
@Configuration
public class DataEsIndexConfig {
    static final String[] INDICES = {"searchdata_log", "verifydata_log", "orderdata_log", "startpaydata_log", "paydata_log"};

    @EventListener(ApplicationReadyEvent.class)
    public void createIndices(ApplicationReadyEvent event) {
        RestHighLevelClient client = event.getApplicationContext().getBean(RestHighLevelClient.class);
        try {
            String source;
            // The definition is read once and reused for every index in the loop.
            try (InputStream in = new ClassPathResource("es/data-log-index.json").getInputStream()) {
                source = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            }
            for (String index : INDICES) {
                if (!client.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
                    client.indices().create(new CreateIndexRequest(index).source(source, XContentType.JSON), RequestOptions.DEFAULT);
                }
            }
        } catch (Exception e) {
            // One try covers both the resource read and the whole loop, so a missing file or any
            // failing call skips every index not yet handled; start-up still continues.
            LoggerFactory.getLogger(DataEsIndexConfig.class).warn("data indices not created: {}", e.getMessage());
        }
    }
}
