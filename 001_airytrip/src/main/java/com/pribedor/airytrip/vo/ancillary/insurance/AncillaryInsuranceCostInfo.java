package com.pribedor.airytrip.vo.ancillary.insurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @Classname AncillaryInsuranceCostInfo
 * @Description 保险成本信息
 */
@Data
@ApiModel(value = "保险成本加价信息")
public class AncillaryInsuranceCostInfo {

    /**
     * 航段号
     */
    @ApiModelProperty(value = "行李航段号")
    private String segmentNo;

    /**
     * 保险成本金额
     */
    @ApiModelProperty(value = "保险成本金额")
    private BigDecimal costPrice;

    /**
     * 保险售价
     */
    @ApiModelProperty(value = "支付价格")
    private BigDecimal markUpPrice;

    /**
     * 保险成本币种
     */
    @ApiModelProperty(value = "支付币种")
    private String currency;
}
