/*
 * Maps quotation scopes to lowercase strings, and fromValue recovers the constant from such a
 * string.
 */
package com.pribedor.airytrip.enums;

import cn.hutool.core.util.StrUtil;

public enum QuotationTypeEnum {
    All("all"), Qunaer("qunaer"), Exclude_Qunaer("exclude_qunaer");

    private final String value;

    QuotationTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive: "exclude_qunaer" gives Exclude_Qunaer, but "All" or
     * null throws IllegalArgumentException.
     */
    public static QuotationTypeEnum fromValue(String value) {
        for (QuotationTypeEnum quotationTypeEnum : QuotationTypeEnum.values()) {
            if (StrUtil.equals(quotationTypeEnum.getValue(), value)) {
                return quotationTypeEnum;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
