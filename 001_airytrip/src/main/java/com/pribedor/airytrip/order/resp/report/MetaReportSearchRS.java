/*
 * Describes one row of a meta order report. The same bean serves as an API response model, through
 * the Swagger annotations, and as an EasyExcel export row. Each field's ExcelProperty fixes its
 * column header and position, 0 through 18, and ColumnWidth sets every column to 20. Every field
 * is a String, so prices, rates and commissions reach the sheet exactly as the caller formatted
 * them, with no numeric conversion.
 */
package com.pribedor.airytrip.order.resp.report;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Data with chain accessors makes each setter return this, so a row can be built in one
 * expression, such as new MetaReportSearchRS().setBrand(b).setMeta(m). EqualsAndHashCode compares
 * all nineteen fields, and the no-arg constructor lets frameworks create instances reflectively.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@EqualsAndHashCode
@ApiModel("MetaReportSearchRS")
public class MetaReportSearchRS implements Serializable {

    /**
     * The fixed id keeps the serialized form stable across recompiles as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 订单时间
     */
    @ExcelProperty(value = "Order Date", index = 0)
    @ColumnWidth(20)
    @ApiModelProperty("订单时间")
    private String orderTime;

    /**
     * 品牌
     */
    @ExcelProperty(value = "Brand", index = 1)
    @ColumnWidth(20)
    @ApiModelProperty("品牌")
    private String brand;

    /**
     * The index, not the declaration order, places this column between Brand (1) and Market (3),
     * so a new column needs an unused index.
     */
    @ExcelProperty(value = "Meta", index = 2)
    @ColumnWidth(20)
    @ApiModelProperty("市场")
    private String meta;
    /**
     * 站点
     */
    @ExcelProperty(value = "Market", index = 3)
    @ColumnWidth(20)
    @ApiModelProperty("站点")
    private String market;

    /**
     * 用户订单号
     */
    @ExcelProperty(value = "User Order ID", index = 4)
    @ColumnWidth(20)
    @ApiModelProperty("用户订单号")
    private String userOrderId;

    /**
     * The status is written as whatever text the caller sets, with no mapping from codes.
     */
    @ExcelProperty(value = "User Order Status", index = 5)
    @ColumnWidth(20)
    @ApiModelProperty("订单状态")
    private String userOrderStatus;

    /**
     * 用户订单支付金额
     */
    @ExcelProperty(value = "User Order Pay Price", index = 6)
    @ColumnWidth(20)
    @ApiModelProperty("用户订单支付金额")
    private String userOrderPrice;
    /**
     * 用户订单支付币种
     */
    @ExcelProperty(value = "User Order Pay Currency", index = 7)
    @ColumnWidth(20)
    @ApiModelProperty("用户订单支付币种")
    private String userOrderCurrency;
    /**
     * meta订单结算金额
     */
    @ExcelProperty(value = "User Paid Price Ttl For Meta", index = 8)
    @ColumnWidth(20)
    @ApiModelProperty("Meta订单结算币种总价")
    private String userPaidPriceTtlMeta;

    /**
     * 结算币种
     */
    @ExcelProperty(value = "User Paid Price Ttl For Meta Currency", index = 9)
    @ColumnWidth(20)
    @ApiModelProperty("Meta订单结算币种")
    private String userPaidPriceTtlMetaCurrency;

    /**
     * 汇率
     */
    @ExcelProperty(value = "Exchange Rate", index = 10)
    @ColumnWidth(20)
    @ApiModelProperty("支付币种转换为meta币种的汇率")
    private String exchangeRate;

    /**
     * 佣金类型
     */
    @ExcelProperty(value = "Meta Fee Type", index = 11)
    @ColumnWidth(20)
    @ApiModelProperty("结算类型")
    private String metaFeeType;

    /**
     *  佣金政策
     */
    @ExcelProperty(value = "Meta Fee Policy", index = 12)
    @ColumnWidth(20)
    @ApiModelProperty("Meta佣金政策")
    private String metaFeePolicy;
    /**
     * 佣金金额
     */
    @ExcelProperty(value = "Meta CPA Commission", index = 13)
    @ColumnWidth(20)
    @ApiModelProperty("Meta CPA佣金")
    private String metaCPACommission;
    /**
     * 佣金币种
     */
    @ExcelProperty(value = "Meta CPA Commission Currency", index = 14)
    @ColumnWidth(20)
    @ApiModelProperty("Meta CPA佣金-币种")
    private String metaCPACommissionCurrency;
    /**
     * 佣金金额usd
     */
    @ExcelProperty(value = "Meta CPA Commission USD", index = 15)
    @ColumnWidth(20)
    @ApiModelProperty("Meta CPA佣金 USD")
    private String metaCPACommissionUSD;

    /**
     * 用户设备
     */
    @ExcelProperty(value = "Device", index = 16)
    @ColumnWidth(20)
    @ApiModelProperty("用户设备")
    private String device;


    /**
     * The header text OW/RT is fixed here, and the value is copied into the cell unchanged.
     */
    @ExcelProperty(value = "OW/RT", index = 17)
    @ColumnWidth(20)
    @ApiModelProperty("OW/RT")
    private String tripType;

    /**
     * This is the last column at index 18, so an appended column would take index 19.
     */
    @ExcelProperty(value = "Route", index = 18)
    @ColumnWidth(20)
    @ApiModelProperty("起飞-到达 城市码")
    private String route;

}
