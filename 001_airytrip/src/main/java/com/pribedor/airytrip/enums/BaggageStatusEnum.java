/*
 * Enum saying whether baggage is included, with no stored code.
 */
package com.pribedor.airytrip.enums;

public enum BaggageStatusEnum {
    INCLUDED, NOT_INCLUDED
}
