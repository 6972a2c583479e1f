/*
 * Pairs each baggage markup method with an integer status and a Chinese description, and fromValue
 * restores the constant from a stored status.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: 行李加价方式
 */
public enum BaggageMarkUpTypeEnum {
    Package(0, "打包"),
    Self_Marketing(1, "自销");

    private int status;
    private String desc;

    BaggageMarkUpTypeEnum(int status, String desc) {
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
     * 0 gives Package and 1 gives Self_Marketing; any other status throws
     * IllegalArgumentException, so stored data must hold only these two.
     */
    public static BaggageMarkUpTypeEnum fromValue(int value) {
        for (BaggageMarkUpTypeEnum item : BaggageMarkUpTypeEnum.values()) {
            if (item.getStatus() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
