/*
 * Holds one order-verification row, tying each field to a spreadsheet column by its bilingual
 * header through EasyExcel's @ExcelProperty, while @ExcelIgnore fields stay out of the sheet.
 * Lombok supplies getters, setters, equals/hashCode, a builder and both constructors, so rows can
 * be created empty for sheet mapping or assembled with the builder.
 */
package com.pribedor.airytrip.service.impl.data.dhub;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * @Description:验单实体类
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class VerifyOrderInfo {

    /**
     * Kept as a String with no date format annotation, so the cell text is carried as-is and no
     * date parsing or formatting takes place.
     */
    @ExcelProperty("日期 Date")
    private String dataDate;

    @ExcelProperty("星期Day of the Week")
    private String dayWeek;

    @ExcelProperty("cid站点 CID Site")
    private String source;

    @ExcelProperty("品牌 Brand")
    private String brand;

    @ExcelProperty("meta来源 Meta Source")
    private String metaSource;

    @ExcelProperty("子站点 Meta Subsite")
    private String childSite;

    @ExcelProperty("一级供应商 Supplier")
    private String siteProvider;

    @ExcelProperty("二级供应商 Sub-Supplier")
    private String subProvider;

    @ExcelProperty("订单号 Order")
    private String orderNumber;

    @ExcelProperty("出发地 From")
    private String departCode;

    @ExcelProperty("到达地 To")
    private String arriveCode;

    @ExcelProperty("去程时间 Departure Time")
    private String departDate;

    @ExcelProperty("回程时间 Return Time")
    private String returnDate;

    @ExcelProperty("航班号 Flight(s)")
    private String flightNumber;

    /**
     * Amounts use BigDecimal, so fares and taxes keep exact decimal values instead of binary
     * floating-point approximations.
     */
    @ExcelProperty("成人票价格 Adult Fare")
    private BigDecimal adultPrice;

    @ExcelProperty("成人税价格 Adult Taxes & Fees")
    private BigDecimal adultTax;

    @ExcelProperty("儿童票价格 Child Fare")
    private BigDecimal childPrice;

    @ExcelProperty("儿童税价格 Child Taxes & Fees")
    private BigDecimal childTax;

    @ExcelProperty("婴儿票价格 Infant Fare")
    private BigDecimal infantPrice;

    @ExcelProperty("婴儿税价格 Infant Taxes & Fees")
    private BigDecimal infantTax;

    @ExcelProperty("用户设备 Device(s)")
    private String userDevice;

    @ExcelProperty("航司 Airline(s)")
    private String validatingCarrier;

    @ExcelProperty("单程/往返 Oneway/Roundtrip")
    private String tripTypeName;

    @ExcelProperty("生单时间 Order Generation Time")
    private String createdDateTime;

    @ExcelProperty("生单结果 Result of Order Generation")
    private String statusMsg;

    /**
     * This is the last field bound to a column; every field after it is excluded from the sheet.
     */
    @ExcelProperty("生单失败原因 Order Generation Failure Reason(s)")
    private String failure;

    /**
     * 校验结果
     */
    @ExcelIgnore
    private String message;
    /**
     * 交易流水号
     */
    @ExcelIgnore
    private String paymentNo;

    /**
     * 校验状态
     */
    @ExcelIgnore
    private Integer status;

    /**
     * Not linked to any column, like the three fields above it, so it is filled only through the
     * builder or setters.
     */
    @ExcelIgnore
    private String traceId;
}
