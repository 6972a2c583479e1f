// Stand-in for the payment service API (not available here): payment statuses by code.
package com.pribedor.payment.enums;

public enum PaymentStatus {
    UNPAID(1), PENDING(2), PREAUTH(3), PAID(4), FAILED(5), ERROR(6), VOIDED(7), TIMEOUT(9), INIT(10);

    private final int code;

    PaymentStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name();
    }

    public static PaymentStatus valueOf(int code) {
        for (PaymentStatus s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        throw new IllegalArgumentException("unknown payment status " + code);
    }

    public static PaymentStatus valueOfByName(String name) {
        for (PaymentStatus s : values()) {
            if (s.name().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }
}
