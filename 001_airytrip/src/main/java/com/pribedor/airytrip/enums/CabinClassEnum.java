/*
 * Maps cabin classes to integer codes, and fromValue recovers the constant from a code.
 */
package com.pribedor.airytrip.enums;

public enum CabinClassEnum  implements AbstractEnum {
    /**
     * ALL takes 0 and the actual classes run from 1 to 3.
     */
    ALL(0), Economy(1), BusinessClass(2), FirstClass(3);

    private final int status;

    CabinClassEnum(int status) {
        this.status = status;
    }

    public int getValue() {
        return this.status;
    }

    /**
     * For example, 3 gives FirstClass, while 4 or -1 throws IllegalArgumentException.
     */
    public static CabinClassEnum fromValue(int value) {
        for (CabinClassEnum status : CabinClassEnum.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }

    /**
     * Required by AbstractEnum; it returns the same number as getValue.
     */
    @Override
    public int getCode() {
        return this.status;
    }
}
