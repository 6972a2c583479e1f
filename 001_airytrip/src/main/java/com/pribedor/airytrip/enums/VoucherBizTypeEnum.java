/*
 * Two voucher business types as bare constants with no code or message attached.
 */
package com.pribedor.airytrip.enums;

/**
 * 优惠券业务类型
 */
public enum VoucherBizTypeEnum {
    AT,
    AD
}
