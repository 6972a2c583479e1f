/*
 * Enum of three service package tiers, with no stored code.
 */
package com.pribedor.airytrip.enums;

public enum ServicePackageTypeEnum {
    BASIC, PREMIUM, PLATINUM
}
