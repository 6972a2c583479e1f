/*
 * Maps the stored 0 and 1 to OFF and ON. getValue and getCode return the same number, and
 * fromValue reads it back.
 */
package com.pribedor.airytrip.enums;

/**
 * On/off switch of users and policies; stored as 1 (on) and 0 (off).
 */
public enum StatusEnum {
    OFF(0), ON(1);

    private final int status;

    StatusEnum(int status) {
        this.status = status;
    }

    public int getValue() {
        return this.status;
    }

    /**
     * Same number as getValue, under the method name that AbstractEnum uses.
     */
    public int getCode() {
        return this.status;
    }

    /**
     * fromValue(1) returns ON; null or any value other than 0 or 1 throws
     * IllegalArgumentException.
     */
    public static StatusEnum fromValue(Integer value) {
        for (StatusEnum status : StatusEnum.values()) {
            if (value != null && status.getValue() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
