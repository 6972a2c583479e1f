/*
 * Lists whole-hour UTC offsets from -12 to +12 as signed strings, and parses such a string back
 * into a constant. Positive offsets carry an explicit "+", and zero has no sign.
 */
package com.pribedor.airytrip.enums;

/**
 * 时区
 */
public enum UtcEnum {

    // 负时区
    Negative_ONE("-1"),
    Negative_TWO("-2"),
    Negative_THREE("-3"),
    Negative_FOUR("-4"),
    Negative_FIVE("-5"),
    Negative_SIX("-6"),
    Negative_SEVEN("-7"),
    Negative_EIGHT("-8"),
    Negative_NINE("-9"),
    Negative_TEN("-10"),
    Negative_ELEVEN("-11"),
    Negative_TWELVE("-12"),
    // 零时区
    ZERO("0"),

    // 正时区
    ONE("+1"),
    TWO("+2"),
    THREE("+3"),
    FOUR("+4"),
    FIVE("+5"),
    SIX("+6"),
    SEVEN("+7"),
    EIGHT("+8"),
    NINE("+9"),
    TEN("+10"),
    ELEVEN("+11"),
    TWELVE("+12"),
    ;

    private final String status;

    UtcEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Exact string match, so "+8" gives EIGHT but "8" throws. "+0" and "-0" throw because ZERO is
     * stored as "0", as do offsets outside the range such as "+13". A null value also throws.
     */
    public static UtcEnum fromValue(String value) {
        for (UtcEnum status : UtcEnum.values()) {
            if (status.getStatus().equals(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }

}
