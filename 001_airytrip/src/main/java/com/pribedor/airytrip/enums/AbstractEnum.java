package com.pribedor.airytrip.enums;

public interface AbstractEnum {
    int getCode();
}
