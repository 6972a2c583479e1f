/*
 * Result codes and messages for voucher operations. Ok(0) marks success, failures run 1 through 21
 * in declaration order, and Unknown uses 999. There is no lookup from code to constant, so callers
 * work with the constants and read the code or message from them.
 */
package com.pribedor.airytrip.enums;

/**
 * VoucherExceptionEnum
 */
public enum VoucherExceptionEnum {
    Ok(0, "ok"),
    /**
     * The only message here worded for an end user, asking them to retry.
     */
    Concurrency(1, "Concurrent submission, please try again later!"),
    VoucherInuseOrUsed(2, "inuse or used"),
    VoucherNotFoundOrPWIncorrect(3, "not found or password incorrect"),
    PaymentOrderStatusNotAllowAction(4, "payment order status not allow action"),
    BizOrderNotFound(5, "Biz order not found!"),
    PaymentOrderNotFound(6, "Payment order not found!"),
    VoucherExpired(7, "Voucher has expired!"),
    VoucherNotMeetRequirement(8, "Use of voucher does not meet requirements"),
    VoucherApplyBizOrderError(9, "voucher apply biz order error"),
    VoucherBizOrderSaveError(10, "insert voucher biz order fail"),
    VoucherConfigPriceError(11, "voucher config discount price error!"),
    VoucherBillPaymentPriceError(12, "voucher bill payment price error!"),
    /**
     * The message states the rule it reports: an order of a given type can be created only once.
     */
    VoucherTypeExists(13, "An order of any type can only be created once."),
    ContactInfoNotFound(14, "contact info not found!"),
    TripInfoNotFound(15, "trip info not found!"),
    ResultEmpty(16, "result is null or empty!"),
    PaymentAndBizOrderAmountDiff(17, "payment order and biz order amount diff!"),
    PaymentAndBizOrderCurrencyDiff(18, "payment order and biz order currency diff!"),
    VoucherBizOrderNotFound(19, "voucher biz order not found!"),
    VoucherNotInuse(20, "voucher not is inuse!"),
    BizOrderNotSupport(21, "biz order not support!"),
    /**
     * The code 999 stands apart from the 0 to 21 sequence, so new results added after
     * BizOrderNotSupport would take 22.
     */
    Unknown(999, "Unknown error!");

    /**
     * Set only in the constructor, so the values stay as declared.
     */
    private int code;
    private String msg;

    VoucherExceptionEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
