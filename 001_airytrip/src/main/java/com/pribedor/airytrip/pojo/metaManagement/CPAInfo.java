/*
 * Bundles one pricing tier for CPA settlement: a price range, the fee applied within it, and price
 * restrictions. Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.metaManagement;

import com.pribedor.airytrip.pojo.markUp.MarkUpInfo;
import com.pribedor.airytrip.pojo.markUp.PriceRangeInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("CPA信息")
public class CPAInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("价格区间")
    private PriceRangeInfo priceRange;

    @ApiModelProperty("费用")
    private MarkUpInfo fee;

    /**
     * All three fields start null until set, so readers must handle an unset range, fee or
     * restriction.
     */
    @ApiModelProperty("限制")
    private RestrictInfo restrict;

}
