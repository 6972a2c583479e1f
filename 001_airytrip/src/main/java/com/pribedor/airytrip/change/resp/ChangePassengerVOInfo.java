/*
 * Serializable response model linking one passenger to a changed journey, with Lombok @Data
 * accessors.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("乘客映射信息")
@Data
public class ChangePassengerVOInfo implements Serializable {

    /**
     * The only constructor, so every instance needs these three values, and isRefund starts false.
     */
    public ChangePassengerVOInfo(String passengerId, String passengerName, String passengerType) {
        this.passengerId = passengerId;
        this.passengerName = passengerName;
        this.passengerType = passengerType;
    }

    @ApiModelProperty("乘客ID")
    private String passengerId;

    @ApiModelProperty("乘客名称")
    private String passengerName;

    @ApiModelProperty("乘客类型")
    private String passengerType;

    /**
     * For a boolean field named like this, Lombok generates isRefund() and setRefund().
     */
    @ApiModelProperty("是否退票")
    private boolean isRefund;
}
