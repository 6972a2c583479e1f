/*
 * Maps group codes to lowercase strings, and fromValue recovers the constant from such a string.
 */
package com.pribedor.airytrip.enums;

import cn.hutool.core.util.StrUtil;

public enum GroupCodeEnum {
    Two("two"), Three("three");

    private final String value;

    GroupCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive: "two" gives Two, but "Two", "2" or null throws
     * IllegalArgumentException.
     */
    public static GroupCodeEnum fromValue(String value) {
        for (GroupCodeEnum groupCodeEnum : GroupCodeEnum.values()) {
            if (StrUtil.equals(groupCodeEnum.getValue(), value)) {
                return groupCodeEnum;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
