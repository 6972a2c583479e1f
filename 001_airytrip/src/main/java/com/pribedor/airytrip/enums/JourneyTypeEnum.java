/*
 * Marks a journey as the original itinerary or a rescheduled one, with an integer status and a
 * Chinese description, and fromValue reverses the mapping.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: 行程类型
 */
public enum JourneyTypeEnum {
    ORIGINAL(1,"原始行程"),
    CHANGE(2,"改期行程");

    private int status;
    private String desc;

    JourneyTypeEnum(int status, String desc) {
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
     * 1 gives ORIGINAL and 2 gives CHANGE; 0 or any other value throws IllegalArgumentException.
     */
    public static JourneyTypeEnum fromValue(int value) {
        for (JourneyTypeEnum item : JourneyTypeEnum.values()) {
            if (item.getStatus()==value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }

}
