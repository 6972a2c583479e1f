// Stand-in for the flight reservation service API (not available here): check-in/seat item types (1 check-in, 2 seat).
package com.pribedor.flight.reservation.model.enums;

public enum CheckinSeatTypeEnum {
    CHECKIN(1), SEAT(2);

    private final int code;

    CheckinSeatTypeEnum(int code) {
        this.code = code;
    }

    public static CheckinSeatTypeEnum valueOf(int code) {
        for (CheckinSeatTypeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        throw new IllegalArgumentException("unknown check-in seat item type " + code);
    }
}
