/*
 * Lists the service features a product can include, each tied to an integer code, and fromValue
 * turns a stored code back into the feature.
 */
package com.pribedor.airytrip.enums;

public enum ProductServiceTypeEnum {
    /**
     * Codes run from 1 to 8 in declaration order. A new feature needs a code that no existing
     * constant uses, or fromValue returns whichever constant comes first.
     */
    BOOKING_DETAILS_BY_EMAIL(1),
    FLIGHT_ORDER_UPDATES_BY_EMAIL(2),
    FREE_CHANGE_OF_RESERVED_PHONE_NUMBER(3),
    EMAIL_REPLY_PRIORITY(4),
    AIRLINE_ITINERARY_PROVIDED(5),
    FREE_CHANGE_OF_RESERVED_EMAIL_ADDRESS(6),
    FAST_TRACK_REFUND_APPLICABLE_FOR_REFUNDABLE_BOOKINGS(7),
    QUICK_INVOICES_ISSUING(8);

    private final int status;

    ProductServiceTypeEnum(int status) {
        this.status = status;
    }

    public int getValue() {
        return this.status;
    }

    /**
     * For example, 7 gives FAST_TRACK_REFUND_APPLICABLE_FOR_REFUNDABLE_BOOKINGS, while 0 or 9
     * throws IllegalArgumentException.
     */
    public static ProductServiceTypeEnum fromValue(int value) {
        for (ProductServiceTypeEnum status : ProductServiceTypeEnum.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
