package com.pribedor.airytrip.enums;

/** An enum with a stored integer code. */
public interface AbstractEnum {
    int getCode();
}
