/*
 * Chooses whether baggage allowance is counted by piece or by weight, with an integer status and a
 * Chinese description, and fromValue reverses the mapping.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: 重量 or 件数
 */
public enum MethodOfWeighingEnum {
    PIECE(0,"计件"),
    WEIGHTING(1,"计重");

    private int status;
    private String desc;

    MethodOfWeighingEnum(int status, String desc) {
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
     * 0 gives PIECE and 1 gives WEIGHTING; any other value throws IllegalArgumentException.
     */
    public static MethodOfWeighingEnum fromValue(int value) {
        for (MethodOfWeighingEnum item : MethodOfWeighingEnum.values()) {
            if (item.getStatus()==value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
