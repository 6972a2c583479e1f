/*
 * Lists the discountable products, each with a numeric type and a display description. There is no
 * reverse lookup.
 */
package com.pribedor.airytrip.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Jackson writes each constant as a JSON object with type and desc properties taken from the
 * getters, not as the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DiscountProductEnum {
    Checked_baggage(1,"Checked baggage"),
    Delayed_Baggage_Service(2,"Delayed Baggage Service"),
    Refundable_Booking_100(3,"100% RefundableBooking"),
    Service_package(4,"Service package"),
    Check_in(5,"Check-in"),
    Seat_Selection(6,"Seat Selection"),
    Flexible_Service(7,"Flexible Service"),
    Koala(8,"Koala"),
    AirHelp(9,"AirHelp");

    private final int type;
    private final String desc;

    DiscountProductEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
