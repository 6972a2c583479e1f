/*
 * Enum choosing the price that baggage markup price ranges are compared with: the ticket price,
 * stored as 0, or the baggage price, stored as 1.
 */
package com.pribedor.airytrip.enums;

/**
 * Which price the markup's price ranges are compared with.
 */
public enum BaggagePriceRangeTypeEnum {
    Ticket_Price(0, "机票价格"),
    Baggage_Price(1, "行李价格");

    private final int status;
    private final String desc;

    BaggagePriceRangeTypeEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return this.status;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Maps a stored integer back to its constant: fromValue(1) gives Baggage_Price, and any value
     * other than 0 or 1 throws IllegalArgumentException.
     */
    public static BaggagePriceRangeTypeEnum fromValue(int value) {
        for (BaggagePriceRangeTypeEnum item : BaggagePriceRangeTypeEnum.values()) {
            if (item.getStatus() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
