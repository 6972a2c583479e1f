/*
 * Maps each refund status to three parallel integer/message pairs plus a user-facing message, so
 * one constant can be shown in three different views. Each view has its own reverse lookup, and
 * every lookup scans the constants in declaration order and throws IllegalArgumentException on an
 * unmatched code. The product and supplier codes run 1 through 9 with no repeats, so their lookups
 * give back exactly the constant that holds the code. The refund order code merges several
 * statuses, so its lookup cannot always recover the constant it came from.
 */
package com.pribedor.airytrip.enums;

import java.io.Serializable;

/**
 * 退款订单状态码
 */
public enum RefundOrderStatusEnum implements Serializable {
    // 退款订单状态
    CREATED(1, "Created", 1, "Created", 1, "Created", "Confirming with Airline"),
    SUBMIT_TO_SUPPLIER(2, "Awaiting Supplier feedback", 2, "Submit to Supplier", 2, "Submit to Supplier", "Confirming with Airline"),
    SUPPLIER_OPERATING(3, "Operating", 3, "Supplier Operating", 3, "Supplier Operating", "Airline Cancelling Ticket"),
    /**
     * This is the only status whose user message is null, so getUserRefundOrderMsg returns null
     * here and callers must check for it.
     */
    SUPPLIER_REJECTED(4, "Rejected", 4, "Supplier Rejected", 4, "Supplier Rejected", null),
    SUPPLIER_REFUNDING(5, "Refunding", 5, "Supplier Refunding", 5, "Supplier Refunding", "Awaiting Refund from Airline"),
    /**
     * From here through FINANCIAL_CONFIRMED the refund order code and message repeat
     * SUPPLIER_REFUNDING's values (5, "Refunding"), while the product and supplier codes keep
     * counting 6, 7, 8.
     */
    SUPPLIER_REFUNDED(5, "Refunding", 6, "Supplier Refunded", 6, "Supplier Refunded", "Awaiting Refund from Airline"),
    REFUNDED_IN_ADVANCE(5, "Refunding", 7, "Refunded in Advance", 7, "Refunded in Advance", "Awaiting Refund from Airline"),
    FINANCIAL_CONFIRMED(5, "Refunding", 8, "Financial Confirmed", 8, "Financial Confirmed", "Awaiting Refund from Airline"),
    REFUND_COMPLETED(6, "Refund Completed", 9, "Refunded Completed", 9, "Refunded Completed", "Refunded"),
            ;

    /**
     * Not unique across constants: code 5 is shared by four statuses, so fromRefundOrderCode
     * cannot tell them apart.
     */
    private final int refundOrderCode;
    private final String refundOrderMsg;
    private final int refundProductOrderCode;
    private final String refundProductOrderMsg;
    private final int refundSupplierOrderCode;
    private final String refundSupplierOrderMsg;
    private final String userRefundOrderMsg;

    RefundOrderStatusEnum(int refundOrderCode, String refundOrderMsg, int refundProductOrderCode, String refundProductOrderMsg, int refundSupplierOrderCode, String refundSupplierOrderMsg, String userRefundOrderMsg) {
        this.refundOrderCode = refundOrderCode;
        this.refundOrderMsg = refundOrderMsg;
        this.refundProductOrderCode = refundProductOrderCode;
        this.refundProductOrderMsg = refundProductOrderMsg;
        this.refundSupplierOrderCode = refundSupplierOrderCode;
        this.refundSupplierOrderMsg = refundSupplierOrderMsg;
        this.userRefundOrderMsg = userRefundOrderMsg;
    }

    /**
     * Product codes 1 to 9 each belong to exactly one constant; for example 7 returns
     * REFUNDED_IN_ADVANCE and 10 throws.
     */
    public static RefundOrderStatusEnum fromRefundProductOrderCode(int code) {
        for (RefundOrderStatusEnum orderStatusEnum : RefundOrderStatusEnum.values()) {
            if (orderStatusEnum.getRefundProductOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    public static RefundOrderStatusEnum fromRefundSupplierOrderCode(int code) {
        for (RefundOrderStatusEnum orderStatusEnum : RefundOrderStatusEnum.values()) {
            if (orderStatusEnum.getRefundSupplierOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * Returns the first constant in declaration order whose refund order code matches. For
     * example, SUPPLIER_REFUNDED has code 5, but passing 5 returns SUPPLIER_REFUNDING. Reordering
     * the constants would change which status code 5 resolves to.
     */
    public static RefundOrderStatusEnum fromRefundOrderCode(int code) {
        for (RefundOrderStatusEnum orderStatusEnum : RefundOrderStatusEnum.values()) {
            if (orderStatusEnum.getRefundOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    public int getRefundOrderCode() {
        return refundOrderCode;
    }

    public String getRefundOrderMsg() {
        return refundOrderMsg;
    }

    public int getRefundProductOrderCode() {
        return refundProductOrderCode;
    }

    public String getRefundProductOrderMsg() {
        return refundProductOrderMsg;
    }

    public int getRefundSupplierOrderCode() {
        return refundSupplierOrderCode;
    }

    public String getRefundSupplierOrderMsg() {
        return refundSupplierOrderMsg;
    }

    /**
     * Returns null for SUPPLIER_REJECTED.
     */
    public String getUserRefundOrderMsg() {
        return userRefundOrderMsg;
    }
}
