// Stand-in for the payment service API (not available here): payment gateways (PSPs).
package com.pribedor.payment.enums;

public enum Platform {
    NUVEI, NUVEI_API, NUVEI_GOOGLE_PAY, NUVEI_APPLE, STRIPE, STRIPE_API, UPRIMER_PAY, ALIPAY, ALIPAY_API, APG, WXPAY, YEEPAY, FISERV;

    public String getPspCode() {
        return name();
    }

    public static Platform getByPspCode(String pspCode) {
        for (Platform p : values()) {
            if (p.name().equals(pspCode)) {
                return p;
            }
        }
        return null;
    }
}
