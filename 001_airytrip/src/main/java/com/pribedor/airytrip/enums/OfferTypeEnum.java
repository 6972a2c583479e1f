/*
 * Enum of four offer tiers with integer values 1 to 4 and fromValue for turning a stored value
 * back into a constant.
 */
package com.pribedor.airytrip.enums;

public enum OfferTypeEnum {
    Basic(1),
    Flexible(2),
    Premium(3),
    UltraLuxury(4);

    private final int value;

    OfferTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * fromValue(3) returns Premium; any value outside 1 to 4 throws IllegalArgumentException.
     */
    public static OfferTypeEnum fromValue(int value) {
        for (OfferTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
