/*
 * Pairs one price band with separate markups for adult, child and infant passengers; nothing is
 * validated, so any of the four parts may be null.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "价格区间和加价")
@Data
public class PriceRangeMarkUpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("价格区间")
    private PriceRangeInfo priceRangeInfo;
    @ApiModelProperty("成人加价")
    private MarkUpInfo markUpADTInfo;
    @ApiModelProperty("儿童加价")
    private MarkUpInfo markUpCHDInfo;
    @ApiModelProperty("婴儿加价")
    private MarkUpInfo markUpINFInfo;
}
