/*
 * Enum of four product tiers with integer values 1 to 4, matching OfferTypeEnum's names and
 * values, and fromValue for reading a value back.
 */
package com.pribedor.airytrip.enums;

public enum ProductTypeEnum {
    Basic(1),
    Flexible(2),
    Premium(3),
    UltraLuxury(4);

    private final int value;

    ProductTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * fromValue(4) returns UltraLuxury; any value outside 1 to 4 throws IllegalArgumentException.
     */
    public static ProductTypeEnum fromValue(int value) {
        for (ProductTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
