/*
 * Holds one row of a gateway fee spreadsheet read with EasyExcel, with each field bound to a
 * column by the header text in its @ExcelProperty annotation. Every cell, fee amounts included, is
 * kept as a String, so any numeric parsing or checking has to happen after the row is read.
 */
package com.pribedor.airytrip.payment;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

@Data
public class GateWayFeeImportModel {

    @ExcelProperty(value = "BRAND")
    private String brand;
    @ExcelProperty(value = "Gateway Type")
    private String paymentGwName;
    @ExcelProperty(value = "Payment currency")
    private String paymentGwCurrency;
    @ExcelProperty(value = "Settlement  currency")
    private String settlementCurrency;
    @ExcelProperty(value = "Card Country Code")
    private String cardCountry;
    @ExcelProperty(value = "Payment Method")
    private String cardTypeName;
    /**
     * The fee columns from here through Fixed Fee stay as raw text, so whatever the cell holds
     * reaches callers unchanged.
     */
    @ExcelProperty(value = "Interchange Fee")
    private String interchangeFee;
    @ExcelProperty(value = "Scheme Fee")
    private String schemeFee;
    @ExcelProperty(value = "Gateway Commission")
    private String gatewayCommission;
    @ExcelProperty(value = "MDR")
    private String mdr;
    @ExcelProperty(value = "FX Fee")
    private String fxFee;
    @ExcelProperty(value = "Total Fee")
    private String totalFee;
    @ExcelProperty(value = "Fixed Fee")
    private String fixedFee;
    @ExcelProperty(value = "Fixed Fee Currency")
    private String fixedFeeCurrency;
}
