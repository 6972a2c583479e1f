/*
 * Enum of four baggage package kinds, with no stored code.
 */
package com.pribedor.airytrip.enums;

public enum BaggagePackageEnum {
    NONE, CARRY_ON, CHECKED, CARRY_ON_AND_CHECKED
}
