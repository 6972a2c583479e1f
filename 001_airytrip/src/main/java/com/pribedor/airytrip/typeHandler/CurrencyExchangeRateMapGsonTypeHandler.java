/*
 * Stores a ConcurrentMap from String keys to CurrencyExchangeRate as a JSON column: the inherited
 * Gson handler calls parse on reads and toJson on writes, and both go through GsonUtils.
 */
package com.pribedor.airytrip.typeHandler;

import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.google.gson.reflect.TypeToken;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.infra.rate.CurrencyExchangeRate;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentMap;

public class CurrencyExchangeRateMapGsonTypeHandler extends GsonTypeHandler {
    public CurrencyExchangeRateMapGsonTypeHandler(Class<?> type) {
        super(type);
    }

    @Override
    protected Object parse(String json) {
        // The anonymous TypeToken subclass keeps both the key type and the value type, so map
        // values are read as CurrencyExchangeRate and not through the raw Class from the
        // constructor.
        Type type = new TypeToken<ConcurrentMap<String, CurrencyExchangeRate>>() {
        }.getType();
        return GsonUtils.fromJson(json, type);

    }

    @Override
    protected String toJson(Object obj) {
        return GsonUtils.toJson(obj);
    }


}
