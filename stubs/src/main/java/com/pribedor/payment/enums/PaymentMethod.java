// Stand-in for the payment service API (not available here): payment methods.
package com.pribedor.payment.enums;

public enum PaymentMethod {
    VISA, MasterCard, American_Express, Discover, Diners, JCB, Maestro,
    ApplePay, GooglePay, applePay, googlePay,
    INTERNAL_ALIPAY, WXPAY, YEEPAY, GrabPay_Malaysia, GrabPay_Singapore, DANA, Gcash, KAKAO, Touch_N_Go, TrueMoney;

    public String getDisplayName() {
        return name().replace('_', ' ');
    }
}
