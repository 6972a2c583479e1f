/*
 * Combines cost-markup entries with an expected profit amount and currency. It is a Lombok @Data
 * model for Swagger.
 */
package com.pribedor.airytrip.vo.ancillary.costProfitInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营成本加价信息")
public class AncillaryCostProfitInfo {

    /**
     * Uses the baggage package's AncillaryCostMarkUpInfo by its full name, not the same-named
     * class in this package.
     */
    @ApiModelProperty("辅营成本加价列表")
    private List<com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo> costMarkUpInfoList;

    /**
     * The amount is text, so callers must parse it before adding it up.
     */
    @ApiModelProperty("预期利润金额")
    private String expectedEarningCount;

    @ApiModelProperty("预期利润币种")
    private String expectedEarningCurrency;

}
