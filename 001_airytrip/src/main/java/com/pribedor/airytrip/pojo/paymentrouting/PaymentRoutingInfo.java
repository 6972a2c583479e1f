/*
 * Plain data holder for a payment routing policy, exposed as a Swagger API model. Lombok generates
 * getters, setters, equals, hashCode and toString, and the chained setters return the object
 * itself so calls can be strung together.
 */
package com.pribedor.airytrip.pojo.paymentrouting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;
import java.util.Set;

@Data
@ApiModel(value = "PaymentRoutingInfo对象", description = "支付路由政策")
@Accessors(chain = true)
public class PaymentRoutingInfo {

    @ApiModelProperty("政策id")
    private String policyId;

    /**
     * hidden = true keeps this field out of the generated API documentation, but it is still an
     * ordinary readable and writable property.
     */
    @ApiModelProperty(value = "品牌", hidden = true)
    private String brand;

    @ApiModelProperty("cids")
    private Set<String> cids;

    @ApiModelProperty("payment Currency")
    private Set<String> userPaymentCurrency;

    @ApiModelProperty("网关支付方式信息")
    private List<GwWithCardInfo> gwWithCardInfoList;

    @ApiModelProperty("备注")
    private String policyRemark;

    @ApiModelProperty("创建人")
    private String createUserName;

    @ApiModelProperty("操作人")
    private String operateUserName;

    private String updateUser;

    @ApiModelProperty("状态")
    private String status;

    @ApiModelProperty("操作时间")
    private String operateTime;

}
