/*
 * Enum of ancillary bundle tiers, each with a stored integer code exposed through
 * AbstractEnum.getCode, and getEnum for reading a code back.
 */
package com.pribedor.airytrip.enums;

public enum AncillaryBundleTypeEnum implements AbstractEnum {
    Basic(1), Premium(2), Platinum(3);

    private final int code;

    AncillaryBundleTypeEnum(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Linear search over the three constants. For example getEnum(2) returns Premium; null, or a
     * code such as 4, throws IllegalArgumentException.
     */
    public static AncillaryBundleTypeEnum getEnum(Integer code) {
        for (AncillaryBundleTypeEnum e : values()) {
            if (code != null && e.code == code) {
                return e;
            }
        }
        throw new IllegalArgumentException("Invalid bundle type: " + code);
    }
}
