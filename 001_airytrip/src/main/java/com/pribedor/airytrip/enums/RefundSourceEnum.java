/*
 * Names the two refund sources, each with a fixed string value, and parses that string back into a
 * constant.
 */
package com.pribedor.airytrip.enums;

import cn.hutool.core.util.StrUtil;

public enum RefundSourceEnum {
    OPERATOR("Operator"),
    USER("User"),
    ;
    private final String value;

    RefundSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Case-sensitive exact match, so "user" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static RefundSourceEnum fromValue(String value) {
        for (RefundSourceEnum refundSourceEnum : RefundSourceEnum.values()) {
            if (StrUtil.equals(refundSourceEnum.getValue(), value)) {
                return refundSourceEnum;
            }
        }
        throw new IllegalArgumentException("Invalid RefundSourceEnum value: " + value);
    }
}
