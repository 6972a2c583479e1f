// Stand-in for the company framework (not available here): common result codes.
package com.gloryfares.framework.core.enums;

public enum CommonEnum {
    PARAM_ERROR(400), INTERNAL_SERVER_ERROR(500);

    private final int code;

    CommonEnum(int code) { this.code = code; }

    public int getCode() { return code; }
}
