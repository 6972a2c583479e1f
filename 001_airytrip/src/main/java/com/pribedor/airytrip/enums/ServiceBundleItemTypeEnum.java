package com.pribedor.airytrip.enums;

/**
 * 服务包服务类型
 */
public enum ServiceBundleItemTypeEnum {

    // 值机服务
    CheckIn,
    // 短信服务
    SMS,
    /**
     * No code field, so each type is identified only by its constant name.
     */
    FastRefund,
    // 行前变更及行后退票服务
    BRB
}
