/*
 * Maps each check-in seat selection option to an integer status and a description, and fromValue
 * restores the constant from a stored status.
 */
package com.pribedor.airytrip.enums;

/**
 * @description: check-in 选择座位类型
 */
public enum CheckInSeatSelectionTypeEnum {
    /**
     * Only this constant has a Chinese description; the others reuse their English names.
     */
    CheckIn(1,"值机"),
    Random(2,"Random"),
    Aisle(3,"Aisle"),
    Window(4,"Window"),
    ExtraLegroom(5,"ExtraLegroom"),
    Adjacent(6,"Adjacent");

    private int status;
    private String desc;

    CheckInSeatSelectionTypeEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return this.status;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Statuses run from 1 to 6. For example, 4 gives Window, and 0 or 7 throws
     * IllegalArgumentException.
     */
    public static CheckInSeatSelectionTypeEnum fromValue(int value) {
        for (CheckInSeatSelectionTypeEnum item : CheckInSeatSelectionTypeEnum.values()) {
            if (item.getStatus()==value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
