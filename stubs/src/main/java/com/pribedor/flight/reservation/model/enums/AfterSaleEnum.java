// Stand-in for the flight reservation service API (not available here): kinds of order records.
package com.pribedor.flight.reservation.model.enums;

public enum AfterSaleEnum {
    CREATION(1), REFUND(2);

    private final int code;

    AfterSaleEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
