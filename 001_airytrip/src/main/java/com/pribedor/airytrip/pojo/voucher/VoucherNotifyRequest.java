/*
 * Request to send a voucher notice. When validated, both the voucher code and the recipient email
 * must be non-null and non-empty.
 */
package com.pribedor.airytrip.pojo.voucher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
@ApiModel("优惠券通知请求")
public class VoucherNotifyRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("优惠券码")
    @NotEmpty
    private String voucherCode;
    /**
     * Only NotEmpty is checked; the address format is not checked here.
     */
    @ApiModelProperty("接收优惠券邮件地址")
    @NotEmpty
    private String email;
}
