/*
 * Voucher usage states coded 0 to 3: unused, in use, used and expired. The code is read through
 * AbstractEnum.getCode, and there is no lookup from code back to constant.
 */
package com.pribedor.airytrip.enums;

import io.swagger.annotations.ApiModelProperty;

public enum VoucherUseStatusEnum implements AbstractEnum {

    @ApiModelProperty("未使用")
    Unused(0),

    @ApiModelProperty("使用中")
    InUse(1),

    @ApiModelProperty("已使用")
    Used(2),

    @ApiModelProperty("已过期")
    Expired(3);

    private final int code;

    VoucherUseStatusEnum(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
