// Stand-in for the payment service API (not available here): which payment methods each gateway takes.
package com.pribedor.payment.enums;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import static com.pribedor.payment.enums.PaymentMethod.*;

public final class PlatformMethodPair {
    private static final Map<Platform, Set<PaymentMethod>> PAIRS = new EnumMap<>(Platform.class);

    static {
        Set<PaymentMethod> cards = EnumSet.of(VISA, MasterCard, American_Express, Discover, Diners, JCB, Maestro);
        for (Platform p : new Platform[]{Platform.NUVEI, Platform.NUVEI_API, Platform.STRIPE, Platform.STRIPE_API, Platform.UPRIMER_PAY, Platform.FISERV}) {
            PAIRS.put(p, cards);
        }
        PAIRS.put(Platform.NUVEI_GOOGLE_PAY, EnumSet.of(GooglePay));
        PAIRS.put(Platform.NUVEI_APPLE, EnumSet.of(ApplePay));
        PAIRS.put(Platform.ALIPAY, EnumSet.of(INTERNAL_ALIPAY));
        PAIRS.put(Platform.ALIPAY_API, EnumSet.of(INTERNAL_ALIPAY));
        PAIRS.put(Platform.APG, EnumSet.of(GrabPay_Malaysia, GrabPay_Singapore, DANA, Gcash, KAKAO, Touch_N_Go, TrueMoney));
        PAIRS.put(Platform.WXPAY, EnumSet.of(WXPAY));
        PAIRS.put(Platform.YEEPAY, EnumSet.of(YEEPAY));
    }

    private PlatformMethodPair() {
    }

    public static Set<PaymentMethod> type(Platform platform) {
        return PAIRS.get(platform);
    }

    public static Map<Platform, Set<PaymentMethod>> all() {
        return new EnumMap<>(PAIRS);
    }
}
