/*
 * Names the three ancillary categories as plain constants with no code or label.
 */
package com.pribedor.airytrip.enums;

public enum AncillaryCategoryEnum {
    Baggage,
    CheckInSelectSeat,
    Insurance;
}
