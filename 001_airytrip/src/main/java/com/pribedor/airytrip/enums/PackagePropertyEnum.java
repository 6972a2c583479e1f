/*
 * Enum of whether a package is bundled, stored as 1, or optional, stored as 2, with fromValue for
 * reading it back.
 */
package com.pribedor.airytrip.enums;

public enum PackagePropertyEnum {
    Bundled(1),
    Optional(2);

    private final int value;

    PackagePropertyEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * fromValue(2) returns Optional; any value other than 1 or 2 throws IllegalArgumentException.
     */
    public static PackagePropertyEnum fromValue(int value) {
        for (PackagePropertyEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
