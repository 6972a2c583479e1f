/*
 * Names the payment order whose voucher binding is to be removed. Lombok @Data supplies the
 * accessors.
 */
package com.pribedor.airytrip.pojo.voucher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
@ApiModel("优惠券解绑请求")
public class VoucherUnBindRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bean Validation rejects a null or empty string here, once validation is triggered.
     */
    @ApiModelProperty("支付订单号")
    @NotEmpty
    private String paymentOrderNo;
}
