/*
 * Maps departments to integer codes, and fromValue recovers the department from a stored code.
 */
package com.pribedor.airytrip.enums;

public enum DepartmentEnum {
    PM(0), Tech(1), Accounting(2), HR(3), Boss(4), Customer_Service(5), Business_Operations(6);

    private final int status;

    DepartmentEnum(int status) {
        this.status = status;
    }

    public int getValue() {
        return this.status;
    }

    /**
     * Codes run from 0 (PM) to 6 (Business_Operations); 7 or a negative number throws
     * IllegalArgumentException.
     */
    public static DepartmentEnum fromValue(int value) {
        for (DepartmentEnum status : DepartmentEnum.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
