/*
 * Pairs each supported language with its language tag string. The tags mix plain two-letter codes
 * with underscore forms such as "zh_CN", and fromLanguageType only accepts the exact stored form.
 */
package com.pribedor.airytrip.enums;

import org.apache.commons.lang.StringUtils;

/**
 * 语言类型
 */
public enum ServiceLanguageTypeEnum {
    English("en"),
    Spanish("es"),
    French("fr"),
    German("de"),
    /**
     * The tag uses an underscore, so the hyphenated form "nb-NO" does not match.
     */
    Norwegian("nb_NO"),
    South_Korea("ko"),
    Italian("it"),
    Simplified_Chinese("zh_CN"),
    Traditional_Chinese("zh_TW"),
    Thailand("th"),
    Malaysia("my");

    private String languageType;

    ServiceLanguageTypeEnum(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageType() {
        return this.languageType;
    }

    /**
     * Case-sensitive exact comparison. "EN", "zh-CN" or null match no constant and throw
     * IllegalArgumentException.
     */
    public static ServiceLanguageTypeEnum fromLanguageType(String languageType) {
        for (ServiceLanguageTypeEnum item : values()) {
            if (StringUtils.equals(item.getLanguageType(), languageType)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + languageType);
    }

}
