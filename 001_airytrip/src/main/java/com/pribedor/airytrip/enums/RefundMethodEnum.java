/*
 * Maps refund methods to capitalized strings, and fromValue recovers the method from such a
 * string.
 */
package com.pribedor.airytrip.enums;

import cn.hutool.core.util.StrUtil;

public enum RefundMethodEnum {
    CASH("Cash"), VOUCHER("Voucher");

    private final String value;

    RefundMethodEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive: "Cash" gives CASH, but "cash", "CASH" or null throws
     * IllegalArgumentException.
     */
    public static RefundMethodEnum fromValue(String value) {
        for (RefundMethodEnum refundMethodEnum : RefundMethodEnum.values()) {
            if (StrUtil.equals(refundMethodEnum.getValue(), value)) {
                return refundMethodEnum;
            }
        }
        throw new IllegalArgumentException("Invalid RefundFeeMethodEnum value: " + value);
    }
}
