/*
 * Classifies baggage as checked, carry-on or personal item, each with an integer status and a
 * Chinese description, and fromValue reverses the mapping.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: 行李分类
 */
public enum BaggageTypeEnum {
    Checked_baggage(1,"托运行李"),
    Carry_on_baggage(2,"手提行李"),
    Personal_item(3,"随身行李");

    private int status;
    private String desc;

    BaggageTypeEnum(int status, String desc) {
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
     * Statuses start at 1, so 0 throws just like 4 does. For example, 2 resolves to
     * Carry_on_baggage.
     */
    public static BaggageTypeEnum fromValue(int value) {
        for (BaggageTypeEnum item : BaggageTypeEnum.values()) {
            if (item.getStatus() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
