/*
 * Holds one row of a seven-column spreadsheet export of top-20 summaries for routes, carriers,
 * failures, price changes and error reasons. EasyExcel annotations bind each field to a column by
 * index, each 20 wide. Swagger annotations describe the same fields in the API model named
 * TopVerify.
 */
package com.pribedor.airytrip.data;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Lombok generates accessors, a builder and both constructors; chain = true makes setters return
 * this, so calls like setLine(a).setCarrier(b) can be chained.
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel("TopVerify")
public class TopInfo {


    /**
     * The index, not the field order, fixes where a column lands, so changing an index moves the
     * column in the sheet.
     */
    @ExcelProperty(value = "Top20 Routes(Include verify failures)", index = 0)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Routes(Include verify failures)")
    private String line;

    @ExcelProperty(value = "Top 20 Carrier(Include verify failures)", index = 1)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Carrier(Include verify failures)")
    private String carrier;

    /**
     * Indexes 2 and 3 hold failure-only counterparts of the all-results columns at 0 and 1.
     */
    @ExcelProperty(value = "Top 20 Failure Routes", index = 2)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Failure Routes")
    private String lineFail;

    @ExcelProperty(value = "Top 20 Failure Carriers", index = 3)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Failure Carriers")
    private String carrierFail;

    @ExcelProperty(value = "Top 20 Price Change Routes", index = 4)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Price Change Routes")
    private String changePriceLine;

    @ExcelProperty(value = "Top 20 Price Change Carriers", index = 5)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Price Change Carriers")
    private String changePriceCarrier;

    @ExcelProperty(value = "Top 20 Error Reasons", index = 6)
    @ColumnWidth(20)
    @ApiModelProperty(value = "Top 20 Error Reasons")
    private String failMessage;

}
