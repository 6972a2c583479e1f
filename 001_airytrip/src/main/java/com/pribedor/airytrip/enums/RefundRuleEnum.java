/*
 * Enum of whether a fare is refundable, with no stored code.
 */
package com.pribedor.airytrip.enums;

public enum RefundRuleEnum {
    REFUNDABLE, NON_REFUNDABLE
}
