/*
 * Unchecked exception that carries a VoucherExceptionEnum, built from the enum alone or from the
 * enum plus an explicit sendDingDing flag; callers read both back through the getters.
 */
package com.pribedor.airytrip.exceptions;

import com.pribedor.airytrip.enums.VoucherExceptionEnum;

/**
 * 异常类
 */
public class VoucherException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    private VoucherExceptionEnum exceptionEnum;

    /**
     * Defaults to true, so only the two-argument constructor can turn it off.
     */
    private boolean sendDingDing = true;

    public VoucherException(VoucherExceptionEnum exceptionEnum){

        // The message is the enum's toString(), so a null enum fails here with a
        // NullPointerException.
        super(exceptionEnum.toString());

        this.exceptionEnum = exceptionEnum;
    }

    public VoucherException(VoucherExceptionEnum exceptionEnum,boolean sendDingDing){

        super(exceptionEnum.toString());

        this.exceptionEnum = exceptionEnum;

        this.sendDingDing = sendDingDing;
    }


    public VoucherExceptionEnum getExceptionEnum() {
        return exceptionEnum;
    }

    public boolean isSendDingDing() {
        return sendDingDing;
    }
}
