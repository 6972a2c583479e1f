// Stand-in for the company framework (not available here): languages by their code.
package com.gloryfares.framework.core.enums;

public enum LangEnum {
    ENGLISH("en");

    private final String msg;

    LangEnum(String msg) { this.msg = msg; }

    public String getMsg() { return msg; }
}
