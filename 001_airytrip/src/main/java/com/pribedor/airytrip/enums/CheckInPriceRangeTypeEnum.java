/*
 * Enum choosing the price that check-in markup price ranges are compared with: the ticket price,
 * stored as 0, or the check-in price, stored as 1.
 */
package com.pribedor.airytrip.enums;

/**
 * Which price the markup's price ranges are compared with.
 */
public enum CheckInPriceRangeTypeEnum {
    Ticket_Price(0, "机票价格"),
    Checkin_Price(1, "值机价格");

    private final int status;
    private final String desc;

    CheckInPriceRangeTypeEnum(int status, String desc) {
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
     * Maps a stored integer back to its constant: fromValue(0) gives Ticket_Price, and any value
     * other than 0 or 1 throws IllegalArgumentException.
     */
    public static CheckInPriceRangeTypeEnum fromValue(int value) {
        for (CheckInPriceRangeTypeEnum item : CheckInPriceRangeTypeEnum.values()) {
            if (item.getStatus() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
