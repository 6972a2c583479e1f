/*
 * Row model for an Excel export of per-brand, meta and market traffic and order counts, with a
 * matching Swagger description. Lombok generates the accessors. Each field is one column, placed
 * by its fixed index from 0 to 7, with a width of 20 and a bilingual header.
 */
package com.pribedor.airytrip.vo;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class BasicsDataVO {
    /**
     * The index pins the column position regardless of field order, so each index must stay
     * unique.
     */
    @ExcelProperty(value = "品牌 brand" , index = 0)
    @ColumnWidth(20)
    @ApiModelProperty("brand")
    private String brand;

    @ExcelProperty(value = "Meta meta" , index = 1 )
    @ColumnWidth(20)
    @ApiModelProperty("meta")
    private String meta;

    @ExcelProperty(value = "站点 market" , index = 2)
    @ColumnWidth(20)
    @ApiModelProperty("market")
    private String market;

    /**
     * The counts are held as strings and written to the sheet exactly as set.
     */
    @ExcelProperty(value = "搜索次数 totalSearches" , index = 3)
    @ColumnWidth(20)
    @ApiModelProperty("totalSearches")
    private String totalSearches;

    @ExcelProperty(value = "跳转次数 metaClicks" , index = 4)
    @ColumnWidth(20)
    @ApiModelProperty("metaClicks")
    private String metaClicks;

    @ExcelProperty(value = "C端生单成功数 sucOrders" , index = 5)
    @ColumnWidth(20)
    @ApiModelProperty("sucOrders")
    private String sucOrders;

    @ExcelProperty(value = "支付成功订单数 sucPayments" , index = 6)
    @ColumnWidth(20)
    @ApiModelProperty("sucPayments")
    private String sucPayments;

    /**
     * The header states the ratio sucPayments/metaClicks, but the class only stores the string it
     * is given and computes nothing.
     */
    @ExcelProperty(value = "转化率 rate(sucPayments/metaClicks)" , index = 7)
    @ColumnWidth(20)
    @ApiModelProperty("rate")
    private String rate;

}
