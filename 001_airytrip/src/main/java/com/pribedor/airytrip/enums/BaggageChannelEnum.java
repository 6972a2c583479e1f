/*
 * Pairs each baggage sales channel with an integer status and a Chinese description, and fromValue
 * turns a stored status back into its constant.
 */
package com.pribedor.airytrip.enums;

/**
  * @description: 行李渠道
 */
public enum BaggageChannelEnum {
    In_funnel(0,"随单"),
    MMB(1,"二次");

    private int status;
    private String desc;

    BaggageChannelEnum(int status, String desc) {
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
     * Only 0 (In_funnel) and 1 (MMB) resolve; any other value throws IllegalArgumentException.
     */
    public static BaggageChannelEnum fromValue(int value) {
        for (BaggageChannelEnum item : BaggageChannelEnum.values()) {
            if (item.getStatus()==value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
