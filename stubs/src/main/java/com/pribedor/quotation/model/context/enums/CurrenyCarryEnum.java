// Stand-in for the quotation system (not available here): per-currency carry rule (decimals and rounding); an unknown or absent code gets the two-decimal rule, as callers round with it unchecked.
package com.pribedor.quotation.model.context.enums;

import java.math.RoundingMode;

public enum CurrenyCarryEnum {
    USD(2), EUR(2), GBP(2), CNY(2), HKD(2), TWD(0), SGD(2), AUD(2), CAD(2), NZD(2), CHF(2), SEK(2), NOK(2), DKK(2),
    PLN(2), CZK(2), HUF(0), INR(2), THB(2), MYR(2), PHP(2), IDR(0), VND(0), JPY(0), KRW(0), AED(2), SAR(2), MXN(2),
    BRL(2), ZAR(2), TRY(2), ILS(2), RUB(2);

    private final int scale;

    CurrenyCarryEnum(int scale) { this.scale = scale; }

    public int getScale() { return scale; }

    public RoundingMode getRoundingType() { return RoundingMode.HALF_UP; }

    public static CurrenyCarryEnum getByCurrey(String currency) {
        for (CurrenyCarryEnum c : values()) {
            if (c.name().equalsIgnoreCase(currency)) {
                return c;
            }
        }
        return USD;
    }
}
