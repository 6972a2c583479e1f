/*
 * Holds a lower and an upper PriceInfo limit; both default to null, and this class does not
 * enforce any ordering between them.
 */
package com.pribedor.airytrip.pojo.metaManagement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("价格限制")
public class RestrictInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("下限")
    private PriceInfo leastPrice;

    @ApiModelProperty("上限")
    private PriceInfo highestPrice;

}
