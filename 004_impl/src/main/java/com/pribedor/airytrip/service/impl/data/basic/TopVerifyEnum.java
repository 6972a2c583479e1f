/*
 * Lists seven verification categories, each tied to a lower-camel-case type string. getAllTypes
 * gathers those strings for callers that need the full set.
 */
package com.pribedor.airytrip.service.impl.data.basic;

import java.util.ArrayList;
import java.util.List;

public enum TopVerifyEnum {
    LINE("line"),
    CARRIER("carrier"),
    LINE_FAIL("lineFail"),
    CARRIER_FAIL("carrierFail"),
    CHANGE_PRICE_LINE("changePriceLine"),
    CHANGE_PRICE_CARRIER("changePriceCarrier"),
    FAIL_MESSAGE("failMessage");

    private final String type;

    TopVerifyEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a new ArrayList on each call, in declaration order from values(), so the first
     * element is "line" and the last is "failMessage". Callers may modify the list without
     * affecting each other.
     */
    public static List<String> getAllTypes() {
        List<String> types = new ArrayList<>();
        for (TopVerifyEnum value : TopVerifyEnum.values()) {
            types.add(value.getType());
        }
        return types;
    }
}
