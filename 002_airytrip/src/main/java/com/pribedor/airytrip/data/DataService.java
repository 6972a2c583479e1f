package com.pribedor.airytrip.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Adds no methods to any framework base interface; this is the only operation.
 */
public interface DataService {
    /**
     * Rows arrive as untyped fastjson JSONObjects, so their field names are only checked at
     * runtime.
     */
    int add(List<JSONObject> jsonObjectList, DataOverview dataOverview);
}
