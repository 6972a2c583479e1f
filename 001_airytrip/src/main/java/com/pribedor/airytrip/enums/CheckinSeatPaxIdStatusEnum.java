/*
 * Tracks the processing state of a check-in seat passenger ID. Each state maps to a nullable
 * Integer code and a label, and the state can be resolved from either one.
 */
package com.pribedor.airytrip.enums;

import cn.hutool.core.util.ObjectUtil;

import org.apache.commons.lang3.StringUtils;

public enum CheckinSeatPaxIdStatusEnum {
    /**
     * A null code marks the unprocessed state, which is why code is an Integer and not an int.
     */
    NO_PROCESS(null, "No_Process"),
    PENDING(1, "Pending"),
    PROCESS_SUCCESS(2, "Process_Success");

    private final Integer code;
    private final String msg;

    CheckinSeatPaxIdStatusEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * ObjectUtil.equals treats two nulls as equal and compares Integers by value. So null resolves
     * to NO_PROCESS, 2 to PROCESS_SUCCESS, and 3 throws.
     */
    public static CheckinSeatPaxIdStatusEnum fromValue(Integer code) {
        for (CheckinSeatPaxIdStatusEnum enumValue : CheckinSeatPaxIdStatusEnum.values()) {
            if (ObjectUtil.equals(enumValue.getCode(), code)) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * The match is exact and case-sensitive: "Pending" resolves, while "pending" or null throws
     * IllegalArgumentException.
     */
    public static CheckinSeatPaxIdStatusEnum fromMsg(String msg) {
        for (CheckinSeatPaxIdStatusEnum enumValue : CheckinSeatPaxIdStatusEnum.values()) {
            if (StringUtils.equals(enumValue.getMsg(), msg)) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException("Invalid msg: " + msg);
    }
}
