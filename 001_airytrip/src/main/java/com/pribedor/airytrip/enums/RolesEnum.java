package com.pribedor.airytrip.enums;

/**
 * Operator roles, stored on sys_user as names joined by commas.
 */
public enum RolesEnum {
    ADMIN, OPERATOR
}
