// Stand-in for the company framework (not available here): a registry where enums file their constants under a key.
package com.gloryfares.framework.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JavaEnumUtils {
    private static final Map<String, Object> REGISTRY = new ConcurrentHashMap<>();

    private JavaEnumUtils() {
    }

    public static void put(String key, Object value) { REGISTRY.put(key, value); }

    public static Object get(String key) { return REGISTRY.get(key); }
}
