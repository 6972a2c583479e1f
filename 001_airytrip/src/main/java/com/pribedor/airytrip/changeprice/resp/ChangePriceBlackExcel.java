/*
 * Describes one spreadsheet row for the EasyExcel library, mapping each field to a column whose
 * header pairs Chinese and English text and whose width is 20. Fare and tax totals are BigDecimal,
 * while the per-adult fare, tax and absolute change are Double. The change percentage, status and
 * travel dates are kept as text. The effective and release times are LocalDateTime values, so
 * their cell format is left to the library's default conversion.
 */
package com.pribedor.airytrip.changeprice.resp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class ChangePriceBlackExcel implements Serializable {

    /**
     * Fixed serialization version: while it stays 1, rows serialized before a compatible field
     * change still deserialize, with new fields left at default values and removed ones ignored.
     */
    private static final long serialVersionUID=1L;

    /**
     * 供应商标示
     */
    @ExcelProperty("供应商标示Flight Supplier")
    @ColumnWidth(20)
    private String supplier;

    /**
     * 报价源标示
     */
    @ExcelProperty("报价源标示Flight PCC Code")
    @ColumnWidth(20)
    private String supplierSegment;

    /**
     * 行程类型
     */
    @ExcelProperty("行程类型OW/RT")
    @ColumnWidth(20)
    private String flightType;

    /**
     * 出发城市
     */
    @ExcelProperty("出发城市Origin City")
    @ColumnWidth(20)
    private String depCity;

    /**
     * 到达城市
     */
    @ExcelProperty("到达城市Arrive City")
    @ColumnWidth(20)
    private String arrCity;

    /**
     * 出发日期
     */
    @ExcelProperty("出发日期Origin Date")
    @ColumnWidth(20)
    private String depDate;

    /**
     * 返程日期
     */
    @ExcelProperty("返程日期Arrive Date")
    @ColumnWidth(20)
    private String retDate;

    /**
     * 航班号组
     */
    @ExcelProperty("航班号组Flight Number")
    @ColumnWidth(20)
    private String flightNumGroup;

    /**
     * 航司组
     */
    @ExcelProperty("航司组Airline")
    @ColumnWidth(20)
    private String carrierGroup;

    /**
     * 舱位组
     */
    @ExcelProperty("舱位组Cabin")
    @ColumnWidth(20)
    private String cabinGroup;

    /**
     * 票价总价
     */
    @ExcelProperty("票价总价Total Fare")
    @ColumnWidth(20)
    private BigDecimal price;

    /**
     * 税费总价
     */
    @ExcelProperty("税费总价Total Tax")
    @ColumnWidth(20)
    private BigDecimal tax;

    /**
     * 成人票价
     */
    @ExcelProperty("票面价(单成人)  Adult Fare")
    @ColumnWidth(20)
    private Double adultPrice;

    /**
     * 成人税费
     */
    @ExcelProperty("税费(单成人)Adult Tax")
    @ColumnWidth(20)
    private Double adultTax;

    /**
     * 变价绝对值
     */
    @ExcelProperty("变价绝对值(单成人) Adult Fare Change")
    @ColumnWidth(20)
    private Double changePriceAbs;

    /**
     * 变价百分比
     */
    @ExcelProperty("变价百分比(单成人) Adult Fare Change%")
    @ColumnWidth(20)
    private String changePriceRate;

    /**
     * 禁售原因
     */
    @ExcelProperty("禁售原因 Sales Block Reason")
    @ColumnWidth(20)
    private String banReason;

    /**
     * 生效时间
     */
    @ExcelProperty("生效时间 Effective time")
    @ColumnWidth(20)
    private LocalDateTime effectiveTime;

    /**
     * 失效时间
     */
    @ExcelProperty("失效时间 Release time")
    @ColumnWidth(20)
    private LocalDateTime expireTime;

    /**
     * 状态
     */
    @ExcelProperty(" 状态 Status")
    @ColumnWidth(20)
    private String open;

}
