/*
 * Describes one row of the supplier refund finance report, used both as an API response item
 * documented through Swagger and as the row type for an EasyExcel export. Each field's
 * ExcelProperty index fixes its column from 0 to 13, so the sheet layout follows the indexes
 * rather than the order the fields are declared in.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and the chained accessors make
 * each setter return this, so a row can be filled in one expression.
 */
@ApiModel("RefundFinanceReportSearchRS")
@Data
@Accessors(chain = true)
public class RefundSupplierFinanceReportSearchRS implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every column uses width 20. Changing an index moves that column in the exported sheet.
     */
    @ExcelProperty(value = "Created Time", index = 0)
    @ColumnWidth(20)
    @ApiModelProperty("创建时间")
    private String createdTime;

    @ExcelProperty(value = "Order Type", index = 1)
    @ColumnWidth(20)
    @ApiModelProperty("退票订单类型")
    private String orderType;

    @ExcelProperty(value = "Supplier Refund Order", index = 2)
    @ColumnWidth(20)
    @ApiModelProperty("供应退票订单")
    private String supplierRefundOrder;

    @ExcelProperty(value = "Supplier Refund Status", index = 3)
    @ColumnWidth(20)
    @ApiModelProperty("供应退票订单状态")
    private String supplierRefundStatus;

    @ExcelProperty(value = "Supplier Name", index = 4)
    @ColumnWidth(20)
    @ApiModelProperty("供应商名称")
    private String supplierName;

    @ExcelProperty(value = "Passenger Name", index = 5)
    @ColumnWidth(20)
    @ApiModelProperty("乘客姓名")
    private String passengerName;

    @ExcelProperty(value = "Passenger Type", index = 6)
    @ColumnWidth(20)
    @ApiModelProperty("乘客类型")
    private String passengerType;

    @ExcelProperty(value = "TicketNO", index = 7)
    @ColumnWidth(20)
    @ApiModelProperty("票号")
    private String ticketNo;

    @ExcelProperty(value = "PNR", index = 8)
    @ColumnWidth(20)
    @ApiModelProperty("PNR")
    private String pnr;

    /**
     * The service fee is held as a String, unlike the two refund amounts below, so the export
     * writes it as text exactly as the caller formatted it.
     */
    @ExcelProperty(value = "Supplier Service Fee", index = 9)
    @ColumnWidth(20)
    @ApiModelProperty("供应商收取服务费")
    private String supplierServiceFee;

    /**
     * The refunded amount and the amount due are BigDecimal values, so they carry no
     * floating-point rounding.
     */
    @ExcelProperty(value = "Supplier Refund", index = 10)
    @ColumnWidth(20)
    @ApiModelProperty("供应商退回金额")
    private BigDecimal supplierRefund;

    @ExcelProperty(value = "Supplier Refund (Total)", index = 11)
    @ColumnWidth(20)
    @ApiModelProperty("供应商应退金额")
    private BigDecimal supplierRefundTotal;

    @ExcelProperty(value = "Supplier Settlement Currency", index = 12)
    @ColumnWidth(20)
    @ApiModelProperty("供应商退回币种")
    private String supplierSettlementCurrency;

    @ExcelProperty(value = "Refund Supplier Method", index = 13)
    @ColumnWidth(20)
    @ApiModelProperty("供应商退票方式")
    private String refundSupplierMethod;

}
