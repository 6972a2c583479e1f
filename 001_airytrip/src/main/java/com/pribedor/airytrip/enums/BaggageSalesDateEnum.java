/*
 * Pairs each baggage sales-date mode with an integer status and a Chinese description, and
 * fromValue turns a stored status back into the constant.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: 售卖行李日期
 */
public enum BaggageSalesDateEnum {
    CALENDER(0, "日历"),
    DYNAMIC(1, "动态");

    private int status;
    private String desc;

    BaggageSalesDateEnum(int status, String desc) {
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
     * 0 resolves to CALENDER and 1 to DYNAMIC; anything else, including a negative value, throws
     * IllegalArgumentException.
     */
    public static BaggageSalesDateEnum fromValue(int value) {
        for (BaggageSalesDateEnum item : BaggageSalesDateEnum.values()) {
            if (item.getStatus() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
