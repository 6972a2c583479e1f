// Stand-in for the company framework (not available here): the per-thread request context (trace id and platform context).
package com.gloryfares.framework.core.runtime;

import com.gloryfares.framework.core.util.UUIDGenerator;

public class ProductContext {
    private final String traceId = UUIDGenerator.getUUID();
    private final PlatformContext platformContext = new PlatformContext();

    public String getTraceId() { return traceId; }

    public PlatformContext getPlatformContext() { return platformContext; }
}
