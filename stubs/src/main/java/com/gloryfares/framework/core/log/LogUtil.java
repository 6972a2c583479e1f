// Stand-in for the company framework (not available here): logging helpers with indexed {0} templates, and the trace-log line markers.
package com.gloryfares.framework.core.log;

import java.text.MessageFormat;

public final class LogUtil {
    private LogUtil() {
    }

    public static void info(CommonLogger logger, String template, Object... args) { logger.info(MessageFormat.format(template, args)); }

    public static void warn(CommonLogger logger, String template, Object... args) { logger.warn(MessageFormat.format(template, args)); }

    public static void error(Throwable e, CommonLogger logger, String template, Object... args) { logger.error(MessageFormat.format(template, args), e); }

    public static String getTraceLog() { return "traceLog:"; }

    public static String getActionMethod() { return "actionMethod:"; }
}
