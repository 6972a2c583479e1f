/*
 * Describes one row of baggage search detail written to an Excel file. EasyExcel takes each
 * ExcelProperty value as the column header and skips the field marked ExcelIgnore. Lombok supplies
 * a builder, both constructors, chained setters, equals, hashCode and toString. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.pribedor.airytrip.data;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
用于导出明细数据使用 Excel数据类，用于保存到文件
 */
@ToString
@EqualsAndHashCode
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class BaggageSearchDataExcel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Left out of the exported sheet, so there is no id column even though the object can still
     * carry the value.
     */
    @ExcelIgnore
    private Long id;
    @ApiModelProperty(value = "航司")
    @ExcelProperty(value = "航司")
    private String carrier;
    @ApiModelProperty(value = "出发到达：比如单程：MNL_CEB;往返：MNL_CEB_CEB_MNL")
    @ExcelProperty(value = "航线")
    private String route;
    /**
     * 航班号比如：DMK-SIN: FD359,5IN-DMK:FD350
     */
    @ApiModelProperty(value = "航班号比如：DMK-SIN: FD359,5IN-DMK:FD350")
    @ExcelProperty(value = "原始航班号")
    private String originalFlightNum;
    /**
     * 航班号比如：DMK-SIN: FD359,5IN-DMK:FD350
     */
    @ApiModelProperty(value = "航班号比如：DMK-SIN: FD359,5IN-DMK:FD350")
    @ExcelProperty(value = "航班号")
    private String flightNum;
    @ApiModelProperty(value = "supplierCodeForB")
    @ExcelProperty(value = "供应商")
    private String supplierCodeForB;
    /**
     * Stored as text rather than a boolean or count, so the cell shows exactly the string the
     * caller sets.
     */
    @ApiModelProperty(value = "行李只要有结果就计数1")
    @ExcelProperty(value = "行李接口是否报出行李数据")
    private String isHaveBaggage;
    @ApiModelProperty(value = "创建时间")
    @ExcelProperty(value = "C端请求B端时间")
    private LocalDateTime createTime;




}
