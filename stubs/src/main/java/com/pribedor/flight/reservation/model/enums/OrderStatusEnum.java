// Stand-in for the flight reservation service API (not available here): order status codes of general (user), product and supplier orders.
package com.pribedor.flight.reservation.model.enums;

import java.util.function.Predicate;

public enum OrderStatusEnum {
    INITIALIZED(1, 1, "Initialized"),
    CREATING(1, 14, "Creating"),
    CREATED_FAILED(2, 2, "Created Failed"),
    CREATED_SUCCESSFULLY(3, 3, "Created Successfully"),
    CONFIRMING_PAYMENT(4, 4, "Confirming Payment"),
    PAYMENT_FAILED(5, 5, "Payment Failed"),
    PAYMENT_SUCCESS(6, 6, "Payment Success"),
    ISSUING(7, 7, "Issuing"),
    ISSUANCE_FAILURE(8, 8, "Issuance Failure"),
    ISSUED(9, 9, "Issued"),
    CANCELING(10, 10, "Canceling"),
    CANCELED(11, 11, "Canceled"),
    CLOSED(12, 12, "Closed"),
    CLOSED_PAX(13, 13, "Closed Pax");

    private final int generalOrderCode;
    private final int productOrderCode;
    private final String msg;

    OrderStatusEnum(int generalOrderCode, int productOrderCode, String msg) {
        this.generalOrderCode = generalOrderCode;
        this.productOrderCode = productOrderCode;
        this.msg = msg;
    }

    public int getGeneralOrderCode() {
        return generalOrderCode;
    }

    public int getProductOrderCode() {
        return productOrderCode;
    }

    public int getSupplierOrderCode() {
        return productOrderCode;
    }

    public String getGeneralOrderMsg() {
        return msg;
    }

    public String getProductOrderMsg() {
        return msg;
    }

    public String getSupplierOrderMsg() {
        return msg;
    }

    public static OrderStatusEnum fromGeneralOrderCode(int code) {
        return find(e -> e.generalOrderCode == code, code);
    }

    public static OrderStatusEnum fromProductOrderCode(int code) {
        return find(e -> e.productOrderCode == code, code);
    }

    public static OrderStatusEnum fromSupplierOrderCode(int code) {
        return fromProductOrderCode(code);
    }

    private static OrderStatusEnum find(Predicate<OrderStatusEnum> match, int code) {
        for (OrderStatusEnum e : values()) {
            if (match.test(e)) {
                return e;
            }
        }
        throw new IllegalArgumentException("unknown order status code " + code);
    }
}
