package com.pribedor.airytrip.service.impl.config;

import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.pribedor.airytrip.util.GsonUtils;

import org.springframework.context.annotation.Configuration;

/**
 * Java 17 keeps java.time closed to reflection, so the JSON columns mapped with MyBatis-Plus'
 * GsonTypeHandler (e.g. voucher.voucher_policy) use the Gson of GsonUtils with its java.time adapters.
 */
@Configuration
public class GsonTypeHandlerConfig {
    static {
        GsonTypeHandler.setGson(GsonUtils.getGson());
    }
}
