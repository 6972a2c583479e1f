/*
 * Lists the statuses shared by a change order, its product order and its supplier order. Each
 * constant keeps a separate code and message for every level, plus a message for users. Three
 * static lookups each resolve a constant from one of the three codes by scanning every constant,
 * and they throw IllegalArgumentException when nothing matches. Every constant currently uses the
 * same number in all three code columns, so the three lookups return the same constant for the
 * same input.
 */
package com.pribedor.airytrip.enums;

import java.io.Serializable;

/**
 * change 订单 product 订单 供应商订单 状态枚举
 */
public enum ChangeOrderStatusEnum implements Serializable {
    /**
     * Arguments go in this order: change-order code and message, product-order code and message,
     * supplier-order code and message, then the user message. Keep this order when adding a
     * constant.
     */
    CREATED(1, "Created", 1, "Created", 1, "Created","Created"),
    CHANGE_FEE_CONFIRMED(2, "Change Fee Confirmed", 2, "Change Fee Confirmed", 2, "Change Fee Confirmed","Change Fee Confirmed"),
    TO_BE_CHANGED(3, "To Be Changed", 3, "To Be Changed", 3, "To Be Changed","To Be Changed"),
    /**
     * The user message is null for this status, so getUserChangeOrderMsg returns null here.
     */
    SUBMIT_TO_SUPPLIER(4, "Submit To Supplier", 4, "Submit To Supplier", 4, "Submit To Supplier",null),
    CHANGE_COMPLETED(5, "Change Completed", 5, "Change Completed", 5, "Change Completed","Change Completed"),
    REJECT_CHANGE(6, "Reject Change", 6, "Reject Change", 6, "Reject Change","Reject Change"),
    ;

    private final int changeOrderCode;
    private final String changeOrderMsg;
    private final int changeProductOrderCode;
    private final String changeProductOrderMsg;
    private final int changeSupplierOrderCode;
    private final String changeSupplierOrderMsg;
    /**
     * The message shown to users. Unlike the other messages, it may be null.
     */
    private final String userChangeOrderMsg;



    /**
     * For example, 4 gives SUBMIT_TO_SUPPLIER and 0 or 7 throws. If the columns ever differ, the
     * first constant in declaration order whose product-order code matches wins.
     */
    public static ChangeOrderStatusEnum fromChangeProductOrderCode(int code) {
        for (ChangeOrderStatusEnum orderStatusEnum : ChangeOrderStatusEnum.values()) {
            if (orderStatusEnum.getChangeProductOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    public static ChangeOrderStatusEnum fromChangeSupplierOrderCode(int code) {
        for (ChangeOrderStatusEnum orderStatusEnum : ChangeOrderStatusEnum.values()) {
            if (orderStatusEnum.getChangeSupplierOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    public static ChangeOrderStatusEnum fromChangeOrderCode(int code) {
        for (ChangeOrderStatusEnum orderStatusEnum : ChangeOrderStatusEnum.values()) {
            if (orderStatusEnum.getChangeOrderCode() == code) {
                return orderStatusEnum;
            }
        }
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    public int getChangeOrderCode() {
        return changeOrderCode;
    }

    public String getChangeOrderMsg() {
        return changeOrderMsg;
    }

    public int getChangeProductOrderCode() {
        return changeProductOrderCode;
    }

    public String getChangeProductOrderMsg() {
        return changeProductOrderMsg;
    }

    public int getChangeSupplierOrderCode() {
        return changeSupplierOrderCode;
    }

    public String getChangeSupplierOrderMsg() {
        return changeSupplierOrderMsg;
    }

    public String getUserChangeOrderMsg() {
        return userChangeOrderMsg;
    }

    ChangeOrderStatusEnum(int changeOrderCode, String changeOrderMsg,
                          int changeProductOrderCode, String changeProductOrderMsg,
                          int changeSupplierOrderCode, String changeSupplierOrderMsg,
                          String userChangeOrderMsg) {
        this.changeOrderCode = changeOrderCode;
        this.changeOrderMsg = changeOrderMsg;
        this.changeProductOrderCode = changeProductOrderCode;
        this.changeProductOrderMsg = changeProductOrderMsg;
        this.changeSupplierOrderCode = changeSupplierOrderCode;
        this.changeSupplierOrderMsg = changeSupplierOrderMsg;
        this.userChangeOrderMsg = userChangeOrderMsg;
    }
}
