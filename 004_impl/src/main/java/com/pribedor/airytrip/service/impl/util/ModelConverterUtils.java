/*
 * Builds a new instance of the target class and copies matching bean properties into it from the
 * source; a null source gives null.
 */
package com.pribedor.airytrip.service.impl.util;

import org.springframework.beans.BeanUtils;

public class ModelConverterUtils {
    public static <T> T convert(Object source, Class<T> target) {
        if (source == null) {
            return null;
        }
        T t = BeanUtils.instantiateClass(target);
        BeanUtils.copyProperties(source, t);
        return t;
    }
}
