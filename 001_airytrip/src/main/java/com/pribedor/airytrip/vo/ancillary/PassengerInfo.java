/*
 * Groups a list of passenger details with a single ContactInfo.
 */
package com.pribedor.airytrip.vo.ancillary;

import com.pribedor.airytrip.order.basic.ContactInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@ApiModel(value = "旅程信息")
public class PassengerInfo {
    @ApiModelProperty(value = "旅客信息")
    private List<PassengerDetailsInfo> passengerDetailList = new ArrayList<>();
    @ApiModelProperty(value = "联系信息")
    private ContactInfo contactInfo;

}
