/*
 * Defines one spreadsheet row of free-baggage rules for EasyExcel, where each annotated field maps
 * to a column under the given header. Lombok generates the accessors, a builder, the no-argument
 * and all-argument constructors, and setters that return the object so calls can be chained.
 */
package com.pribedor.airytrip.data;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Accessors(chain = true)
public class FreeBaggageDataExcel implements Serializable {
    private static final long serialVersionUID = 1L;

    @ExcelIgnore
    private Long id;


    @ApiModelProperty("行程类型")
    @ExcelProperty("行程类型")
    private String tripType;

    @ApiModelProperty("航司")
    @ExcelProperty("航司")
    private String airline;

    @ApiModelProperty("出发")
    @ExcelProperty("出发机场")
    private String from;
    @ApiModelProperty("到达")
    @ExcelProperty("到达机场")
    private String to;
    @ApiModelProperty("出发到达：比如单程：MNL_CEB;往返：MNL_CEB_CEB_MNL")
    @ExcelProperty("航线")
    private String route;
    @ApiModelProperty("航班号比如：DMK-SIN: FD359,5IN-DMK:FD350")
    @ExcelProperty("航班号")
    private String flightNum;
    @ApiModelProperty("行李规格")
    @ExcelProperty("免费行李规格")
    private String baggageRule;

    /**
     * The column header differs from the API description, but both describe the same timestamp
     * value.
     */
    @ApiModelProperty("创建时间")
    @ExcelProperty("C端请求B端时间")
    private LocalDateTime createTime;
}
