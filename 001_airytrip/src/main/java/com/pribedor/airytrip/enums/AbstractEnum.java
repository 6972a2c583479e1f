package com.pribedor.airytrip.enums;

/**
 * Enum with a stored numeric code.
 */
public interface AbstractEnum {
    int getCode();
}
