/*
 * Enum of whether a booking can be changed, with no stored code.
 */
package com.pribedor.airytrip.enums;

public enum RescheduleRuleEnum {
    CHANGEABLE, NON_CHANGEABLE
}
