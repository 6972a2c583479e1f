/*
 * One passenger on an order, with name, type, gender, identity document and status all held as
 * strings; it does not extend BaseModel, so equality covers only these fields.
 */
package com.pribedor.airytrip.order.basic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ApiModel(value = "PassengerInfo", description = "PassengerInfo")
public class PassengerInfo {

    @ApiModelProperty("passengerId")
    private String passengerId;

    /**
     * Its API description marks this as the surname, while lastName below carries the given name.
     */
    @ApiModelProperty("乘客姓")
    private String firstName;

    @ApiModelProperty("乘客名")
    private String lastName;

    @ApiModelProperty("乘客类型")
    private String passengerType;

    @ApiModelProperty("性别")
    private String passengerGender;

    @ApiModelProperty("证件类型")
    private String cardType;

    @ApiModelProperty("证件号")
    private String cardNo;

    @ApiModelProperty("证件有效期")
    private String cardExpired;

    @ApiModelProperty("乘客状态")
    private String passengerStatus;

}
