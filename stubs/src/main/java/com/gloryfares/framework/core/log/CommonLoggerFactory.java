// Stand-in for the company framework (not available here): makes a CommonLogger for a class.
package com.gloryfares.framework.core.log;

import org.slf4j.LoggerFactory;

public final class CommonLoggerFactory {
    private CommonLoggerFactory() {
    }

    public static CommonLogger getLogger(Class<?> clazz) { return new CommonLogger(LoggerFactory.getLogger(clazz)); }
}
