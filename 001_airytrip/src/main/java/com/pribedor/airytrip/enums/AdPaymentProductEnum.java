/*
 * Maps each ad payment product type to a numeric code and a display label, and looks up a constant
 * from either one. fromValue throws for an unknown code, but fromMsg returns null for an unknown
 * label, so callers must handle the two misses differently.
 */
package com.pribedor.airytrip.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * ad payment 产品类型
 */
public enum AdPaymentProductEnum {
    Flight(1, "Flight"),
    Baggage(2, "Baggage"),
    CheckIn(3, "CheckIn"),
    Insurance(4, "Insurance"),
    Modify_Information(5, "Modify Information"),
    Others(6, "Others");

    private final int code;
    private final String msg;

    AdPaymentProductEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getValue() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Scans the constants in declaration order. For example, 5 gives Modify_Information, while 0
     * or 7 throws IllegalArgumentException.
     */
    public static AdPaymentProductEnum fromValue(int code) {
        for (AdPaymentProductEnum adPaymentProductEnum : values()) {
            if (adPaymentProductEnum.getValue() == code) {
                return adPaymentProductEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * The match is exact and case-sensitive: "Modify Information" matches, but
     * "Modify_Information" or null returns null.
     */
    public static AdPaymentProductEnum fromMsg(String msg) {
        for (AdPaymentProductEnum adPaymentProductEnum : values()) {
            if (StringUtils.equals(msg, adPaymentProductEnum.getMsg())) {
                return adPaymentProductEnum;
            }
        }
       return null;
    }
}
