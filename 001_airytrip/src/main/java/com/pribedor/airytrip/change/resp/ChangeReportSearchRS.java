/*
 * Describes one row of the change report, one row per passenger and change product, used both as a
 * Swagger-documented response and as an EasyExcel export row. Each @ExcelProperty text becomes a
 * column header and every column is 20 characters wide. With no index given, the columns follow
 * field declaration order. Each BigDecimal amount is followed by its own String currency field,
 * while the expected earning is labelled as USD. Fluent setters return the row so a caller can
 * fill it in one chained expression.
 */
package com.pribedor.airytrip.change.resp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel("ChangeReportSearchRS")
@Data
@Accessors(chain = true)
public class ChangeReportSearchRS implements Serializable {

    /**
     * Fixed so that the serialized form does not depend on a compiler-computed UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * "Created Time": 改期单创建时间
     */
    @ExcelProperty("Created Time")
    @ColumnWidth(20)
    @ApiModelProperty("创建时间")
    private String createdTime;

    /**
     * "Change Order": 改期单号
     */
    @ExcelProperty("Change Order")
    @ColumnWidth(20)
    @ApiModelProperty("改期单号")
    private String changeOrderNo;

    /**
     * "ProductChg Order": 改期产品单号
     */
    @ExcelProperty("ProductChg Order")
    @ColumnWidth(20)
    @ApiModelProperty("改期产品单号")
    private String changeProductOrderNo;

    /**
     * "SupplierChg Order": 改期供应单号
     */
    @ExcelProperty("SupplierChg Order")
    @ColumnWidth(20)
    @ApiModelProperty("改期供应单号")
    private String changeProductSupplierOrderNo;

    /**
     * "Change Product": 改期产品
     */
    @ExcelProperty("Change Product")
    @ColumnWidth(20)
    @ApiModelProperty("改期产品")
    private String changeProduct;

    /**
     * "Passenger Name": 乘客姓名
     */
    @ExcelProperty("Passenger Name")
    @ColumnWidth(20)
    @ApiModelProperty("乘客姓名")
    private String passengerName;

    /**
     * "Amount Paid By User" and its currency:
     * 该产品该乘客实际支付金额
     */
    @ExcelProperty("Amount Paid By User")
    @ColumnWidth(20)
    @ApiModelProperty("该产品该乘客实际支付金额")
    private BigDecimal userAmount;

    /**
     * Currency of userAmount; the two fields are set separately, so a caller must set both for the
     * amount to be readable.
     */
    @ExcelProperty("Currency（Amount Paid By User）")
    @ColumnWidth(20)
    @ApiModelProperty("该产品该乘客实际支付币种")
    private String userAmountCurrency;

    /**
     * "Settle Prices With Suppliers" and its currency:
     * 该产品该乘客供应商收取金额
     */
    @ExcelProperty("Settle Prices With Suppliers")
    @ColumnWidth(20)
    @ApiModelProperty("该产品该乘客供应商收取金额")
    private BigDecimal supplierTotal;

    /**
     * Pairs with supplierTotal; nothing checks it against userAmountCurrency, so the two amounts
     * may be in different currencies.
     */
    @ExcelProperty("Currency（Settle Prices With Suppliers）")
    @ColumnWidth(20)
    @ApiModelProperty("该产品该乘客供应商收取币种")
    private String supplierTotalCurrency;

    /**
     * "Payment Cost" and its currency
     */
    @ExcelProperty("Payment Cost")
    @ColumnWidth(20)
    @ApiModelProperty("Payment Cost")
    private BigDecimal paymentCost;

    /**
     * The header uses full-width parentheses, like the other currency columns, and is written
     * exactly as typed.
     */
    @ExcelProperty("Currency（Payment Cost）")
    @ColumnWidth(20)
    @ApiModelProperty("成本币种")
    private String paymentCostCurrency;

    /**
     * "Expected Earning（USD）": 按USD计算的对应乘客的改期利润
     */
    @ExcelProperty("Expected Earning（USD）")
    @ColumnWidth(20)
    @ApiModelProperty("按USD计算的对应乘客的改期利润")
    private BigDecimal expectedEarning;

    public ChangeReportSearchRS setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public ChangeReportSearchRS setChangeOrderNo(String changeOrderNo) {
        this.changeOrderNo = changeOrderNo;
        return this;
    }

    public ChangeReportSearchRS setChangeProductOrderNo(String changeProductOrderNo) {
        this.changeProductOrderNo = changeProductOrderNo;
        return this;
    }

    public ChangeReportSearchRS setChangeProductSupplierOrderNo(String changeProductSupplierOrderNo) {
        this.changeProductSupplierOrderNo = changeProductSupplierOrderNo;
        return this;
    }

    public ChangeReportSearchRS setChangeProduct(String changeProduct) {
        this.changeProduct = changeProduct;
        return this;
    }

    public ChangeReportSearchRS setPassengerName(String passengerName) {
        this.passengerName = passengerName;
        return this;
    }

    /**
     * Stores the amount as passed, with no rounding, scale change or null check, so the export
     * shows whatever scale the caller used.
     */
    public ChangeReportSearchRS setUserAmount(BigDecimal userAmount) {
        this.userAmount = userAmount;
        return this;
    }

    public ChangeReportSearchRS setUserAmountCurrency(String userAmountCurrency) {
        this.userAmountCurrency = userAmountCurrency;
        return this;
    }

    public ChangeReportSearchRS setSupplierTotal(BigDecimal supplierTotal) {
        this.supplierTotal = supplierTotal;
        return this;
    }

    public ChangeReportSearchRS setSupplierTotalCurrency(String supplierTotalCurrency) {
        this.supplierTotalCurrency = supplierTotalCurrency;
        return this;
    }

    public ChangeReportSearchRS setPaymentCost(BigDecimal paymentCost) {
        this.paymentCost = paymentCost;
        return this;
    }

    public ChangeReportSearchRS setPaymentCostCurrency(String paymentCostCurrency) {
        this.paymentCostCurrency = paymentCostCurrency;
        return this;
    }

    /**
     * No currency conversion happens here; the caller must supply a figure already in USD to match
     * the column header.
     */
    public ChangeReportSearchRS setExpectedEarning(BigDecimal expectedEarning) {
        this.expectedEarning = expectedEarning;
        return this;
    }
}
