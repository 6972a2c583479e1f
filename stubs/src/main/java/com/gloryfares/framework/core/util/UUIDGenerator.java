// Stand-in for the company framework (not available here): random ids (a UUID as 32 hex digits).
package com.gloryfares.framework.core.util;

import java.util.UUID;

public final class UUIDGenerator {
    private UUIDGenerator() {
    }

    public static String getUUID() { return UUID.randomUUID().toString().replace("-", ""); }
}
