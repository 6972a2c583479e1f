/*
 * Response data class for one passenger in a payment result, with a backend id, a separate
 * front-end id and the name. Lombok generates the constructor, accessors, equals and hashCode, and
 * chained setters that return this.
 */
package com.pribedor.airytrip.order.resp.adPayment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;

@NoArgsConstructor
@Data
@Accessors(chain = true)
@ApiModel("AdPaymentPassenger")
public class AdPaymentPassenger implements Serializable {
    /**
     * Fixed serialization version, kept at 1 while the fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
    * 乘客Id
    */
    @ApiModelProperty(value = "乘客Id")
    private String passengerId;

    /**
    * 乘客前端Id
    */
    @ApiModelProperty(value = "乘客前端Id")
    private String passengerFrontId;

    /**
    * 乘客姓名
    */
    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

}
