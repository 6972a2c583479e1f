/*
 * Identifies kinds of manual task by numeric code and by label, where each label equals the
 * constant name. fromValue throws on an unknown code, while fromMsg returns null on an unknown
 * label, so callers need a null check only for the label lookup.
 */
package com.pribedor.airytrip.enums;

import org.apache.commons.lang3.StringUtils;

public enum ManualTaskEnum {
    Ticket_Timeout(1, "Ticket_Timeout"),
    Unissued_near_departure_24(2, "Unissued_near_departure_24"),
    Unissued_near_departure_48(3, "Unissued_near_departure_48"),
    Unissued_near_departure_22_24(4, "Unissued_near_departure_22_24"),
    Pending_Checkin_Seat_Pax_Id_Process(5, "Pending_Checkin_Seat_Pax_Id_Process");

    private final int code;
    private final String msg;

    ManualTaskEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getValue() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Codes run from 1 to 5 in declaration order. For example, 4 gives
     * Unissued_near_departure_22_24, and 6 throws.
     */
    public static ManualTaskEnum fromValue(int code) {
        for (ManualTaskEnum manualTaskEnum : values()) {
            if (manualTaskEnum.getValue() == code) {
                return manualTaskEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * The comparison is case-sensitive and null-safe: "Ticket_Timeout" resolves, while
     * "ticket_timeout" or null returns null.
     */
    public static ManualTaskEnum fromMsg(String msg) {
        for (ManualTaskEnum manualTaskEnum : values()) {
            if (StringUtils.equals(msg, manualTaskEnum.getMsg())) {
                return manualTaskEnum;
            }
        }
        return null;
    }
}
