/*
 * Top-level insurance markup result: the markup groups for each passenger type, plus an expected
 * profit amount and its currency.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Classname AncillaryInsuranceCostProfitInfo
 * @Description 辅营保险成本加价信息
 */
@Data
@ApiModel(value = "辅营保险成本加价信息")
public class AncillaryInsuranceCostProfitInfo {

    @ApiModelProperty(value = "辅营保险成本加价列表")
    private List<AncillaryInsuranceCostMarkUpInfo> insuranceCostMarkUpInfoList;

    /**
     * Set on its own; nothing here derives it from the per-segment cost and markup prices in the
     * list.
     */
    @ApiModelProperty(value = "预期利润金额")
    private BigDecimal expectedEarningCount;

    @ApiModelProperty(value = "预期利润币种")
    private String expectedEarningCurrency;
}
