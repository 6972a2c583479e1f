/*
 * Sends JSON bodies by HTTP POST without waiting for a reply, through one OkHttp client whose
 * dispatcher runs calls on a bounded thread pool. Both are built as fields, and afterConstruct
 * then sets the pool's rejection and timeout rules and the dispatcher's limits once the bean is
 * initialised. Outcomes are only logged.
 */
package com.pribedor.airytrip.service.impl.data;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OHttpClientService {

    private final Logger logger = LoggerFactory.getLogger(OHttpClientService.class);

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            50,
            50,
            30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(500),
            Util.threadFactory("OkHttp Dispatcher", false)
    );

    private final OkHttpClient client = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(executor))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    @PostConstruct
    public void afterConstruct(){
        logger.info("afterConstruct");
        // When all 50 threads are busy and 500 tasks are queued, the thread handing over the call
        // runs it itself instead of having it rejected.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.allowCoreThreadTimeOut(true);
        Dispatcher dispatcher = client.dispatcher();
        // Only 50 threads exist, so calls past 50 wait in the pool queue.
        dispatcher.setMaxRequests(100);
        dispatcher.setMaxRequestsPerHost(100);
    }

    public void sendPost(String baseUrl, String uri, String jsonString) {
        // Joined with no separator, so the slash must come from baseUrl or uri.
        String url = String.join("", baseUrl, uri);
        Request request = new Request.Builder()
                .addHeader("Accept", "application/json")
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                logger.info("onFailure {}", e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                logger.info("onResponse {}", response);
                // Closes the unread response so its connection is freed.
                response.close();
            }
        });
    }
}
