/*
 * Voucher trigger events with codes 0 and 1, read through AbstractEnum.getCode.
 */
package com.pribedor.airytrip.enums;

/**
 * VoucherEventEnum
 */
public enum VoucherEventEnum implements AbstractEnum {
    NoTrigger(0),
    CloseOrder(1);

    private final int code;

    VoucherEventEnum(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
