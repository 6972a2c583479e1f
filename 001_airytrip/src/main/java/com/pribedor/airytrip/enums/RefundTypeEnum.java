/*
 * Lists refund types with a numeric code and a display name, each starting at 1. Parsing by code
 * throws on a miss, while parsing by name returns null on a miss. Callers need to handle the two
 * failure modes differently.
 */
package com.pribedor.airytrip.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 退款类型
 */
public enum RefundTypeEnum {
    FLIGHT(1, "Flight"),
    BAGGAGE(2, "Baggage"),
    CHECKIN(3, "CheckIn"),
    INSURANCE(4, "Insurance"),
    SELFOWNED(5, "SelfOwned")
    ;


    private final int code;
    private final String msg;

    RefundTypeEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the numeric code, for example 3 for CHECKIN.
     */
    public int getValue() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public static RefundTypeEnum fromValue(int code) {
        for (RefundTypeEnum refundTypeEnum : RefundTypeEnum.values()) {
            if (refundTypeEnum.getValue() == code) {
                return refundTypeEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * Exact, case-sensitive match on the name, so "checkin" or null returns null rather than
     * throwing.
     */
    public static RefundTypeEnum fromMsg(String msg) {
        for (RefundTypeEnum refundTypeEnum : RefundTypeEnum.values()) {
            if (StringUtils.equals(msg, refundTypeEnum.getMsg())) {
                return refundTypeEnum;
            }
        }
        return null;
    }
}
