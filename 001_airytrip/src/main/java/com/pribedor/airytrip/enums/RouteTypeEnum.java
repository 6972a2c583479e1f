/*
 * Route types numbered 1 to 4. Both getValue and getCode return the same stored number, and
 * fromValue throws IllegalArgumentException for any other value.
 */
package com.pribedor.airytrip.enums;

public enum RouteTypeEnum implements AbstractEnum {
    OW(1),
    RT(2),
    MR(3),
    ALL(4);

    private final int status;

    RouteTypeEnum(int status) {
        this.status = status;
    }

    public int getValue() {
        return status;
    }

    public static RouteTypeEnum fromValue(int value) {
        for (RouteTypeEnum status : RouteTypeEnum.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }

    @Override
    public int getCode() {
        return status;
    }
}
