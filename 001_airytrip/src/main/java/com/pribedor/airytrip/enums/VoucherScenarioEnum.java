/*
 * Names the scenarios a voucher is issued for, each with a code from 1 to 6 and a display
 * description. getCode serves AbstractEnum, and fromCode parses a code back into a constant.
 */
package com.pribedor.airytrip.enums;

import java.util.Arrays;

public enum VoucherScenarioEnum implements AbstractEnum {

    ONE_WAY_RETURN_CUSTOMERS(1, "One-way Return Customers"),

    POTENTIAL_CUSTOMERS(2, "Potential Customers"),

    MMB_BAGGAGE_PURCHASE(3, "MMB Baggage Purchase"),

    FAMILY_FRIENDS(4, "Family & Friends"),

    SKYSCANNER_REVIEW(5, "Skyscanner Review"),

    PRICE_CHANGE_DISCOUNT(6, "Price Change Discount");

    private final int code;
    private final String description;

    // 构造器
    VoucherScenarioEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    // 辅助方法：根据code获取枚举对象
    public static VoucherScenarioEnum fromCode(int code) {
        // Takes the first constant whose code matches, for example 4 gives FAMILY_FRIENDS. Codes
        // outside 1 to 6, such as 0, throw IllegalArgumentException.
        return Arrays.stream(values())
                .filter(v -> v.code == code)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Invalid code: " + code));
    }
}
