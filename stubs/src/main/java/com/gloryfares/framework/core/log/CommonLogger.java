// Stand-in for the company framework (not available here): a logger that writes through SLF4J ({} placeholders, trailing Throwable logged).
package com.gloryfares.framework.core.log;

import org.slf4j.Logger;

public class CommonLogger {
    private final Logger log;

    CommonLogger(Logger log) { this.log = log; }

    public void info(String format, Object... args) { log.info(format, args); }

    public void warn(String format, Object... args) { log.warn(format, args); }

    public void error(String format, Object... args) { log.error(format, args); }
}
