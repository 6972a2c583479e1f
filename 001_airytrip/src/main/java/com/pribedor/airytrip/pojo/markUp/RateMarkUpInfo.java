/*
 * Serializable value holder that pairs a percentage rate with separate adult, child and infant
 * markups; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 费率和加价
 *
 */
@Data
@ApiModel("费率和加价")
public class RateMarkUpInfo implements Serializable {

    /**
     * Kept fixed so serialized forms match across builds.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("费率百分比")
    private BigDecimal rate;

    @ApiModelProperty("成人加价")
    private MarkUpInfo markUpADTInfo;

    @ApiModelProperty("儿童加价")
    private MarkUpInfo markUpCHDInfo;

    @ApiModelProperty("婴儿加价")
    private MarkUpInfo markUpINFInfo;
}
