/*
 * Serializable country entry of code, phone area code and name, each field labelled for Swagger
 * docs.
 */
package com.pribedor.airytrip.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
public class CountryDataVO implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("国家二字码")
    private String countryCode;
    @ApiModelProperty("电话区号")
    private String areaCode;
    @ApiModelProperty("国家名称")
    private String name;
}
