/*
 * Records one cost and markup price for a passenger type and airport pair, using BigDecimal for
 * exact decimal money.
 */
package com.pribedor.airytrip.vo.ancillary.costProfitInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel("辅营成本利润详细信息")
public class CostProfitDetailInfo {
    @ApiModelProperty("乘客类型")
    private String passengerType;

    /**
     * A single combined departure-arrival string. Its format is not fixed here.
     */
    @ApiModelProperty("起飞到达机场")
    private String dep2arrAirport;

    @ApiModelProperty("行李成本金额")
    private BigDecimal costPrice;

    @ApiModelProperty("支付价格")
    private BigDecimal markUpPrice;

    /**
     * The only currency field, so costPrice and markUpPrice share it.
     */
    @ApiModelProperty("支付币种")
    private String currency;
}
