/*
 * Stores a List of RangeAdjustPriceInfo as a JSON column through MyBatis-Plus: the inherited Gson
 * handler calls parse when reading a value and toJson when writing one, and both go through
 * GsonUtils.
 */
package com.pribedor.airytrip.typeHandler;

import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.google.common.reflect.TypeToken;
import com.pribedor.airytrip.pojo.ancillaryBundle.RangeAdjustPriceInfo;
import com.pribedor.airytrip.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class RangeAdjustPriceInfoListGsonTypeHandler extends GsonTypeHandler {
    public RangeAdjustPriceInfoListGsonTypeHandler(Class<?> type) {
        super(type);
    }

    @Override
    protected Object parse(String json) {
        // The anonymous TypeToken subclass captures the element type, which the raw Class given to
        // the constructor cannot carry, so the elements are read as RangeAdjustPriceInfo.
        Type type = new TypeToken<List<RangeAdjustPriceInfo>>() {
        }.getType();
        return GsonUtils.fromJson(json, type);
    }

    @Override
    protected String toJson(Object obj) {
        return GsonUtils.toJson(obj);
    }
}
