package com.pribedor.airytrip.service.impl.exception;

/** A quotation rule that is missing or already deleted, with its code. */
public class QuotationManageException extends ServiceException {
    public QuotationManageException(String message, Integer code) {
        super(message, code);
    }
}
