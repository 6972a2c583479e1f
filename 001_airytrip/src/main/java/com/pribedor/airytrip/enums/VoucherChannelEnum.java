/*
 * Records where a voucher was created, as code 0 for the system and 1 for the back office. Exposes
 * the code through AbstractEnum.getCode, and describes each constant with Swagger annotations.
 * There is no lookup from code back to constant.
 */
package com.pribedor.airytrip.enums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * VoucherChannelEnum
 * 创建优惠券来源渠道。0：系统，1：后台
 */

@ApiModel(description = "创建优惠券来源渠道")
public enum VoucherChannelEnum implements AbstractEnum {

    @ApiModelProperty("系统")
    System(0),

    @ApiModelProperty("后台")
    Background(1);


    private final int code;

    VoucherChannelEnum(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
