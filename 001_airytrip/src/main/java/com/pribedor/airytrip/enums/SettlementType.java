package com.pribedor.airytrip.enums;

/** How a meta channel is paid: per click or per acquisition (sale). */
public enum SettlementType {
    CPC(1), CPA(2);

    private final int value;

    SettlementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SettlementType fromValue(int value) {
        for (SettlementType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
