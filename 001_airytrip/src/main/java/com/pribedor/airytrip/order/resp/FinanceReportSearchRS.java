/*
 * A flat, serializable row for a finance report. It carries an order's brand, market, order
 * numbers and statuses, supplier and passenger details, payment data, prices, costs, profit,
 * exchange rates and flight times. The same object is an API response model described through
 * Swagger annotations and a spreadsheet row written by EasyExcel. In the sheet, each field's
 * ExcelProperty text becomes a column header and ColumnWidth sets that column to 20 characters.
 * Every field is a String, so amounts, rates and timestamps must be formatted by whoever fills the
 * row; the class does no conversion or checking.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Data generates getters, setters, equals, hashCode and toString over every field. With chain =
 * true each setter returns this, so a row can be built in one expression, such as new
 * FinanceReportSearchRS().setBrand(b).setMeta(m).
 */
@Data
@Accessors(chain = true)
@ApiModel("FinanceReportSearchRS")
public class FinanceReportSearchRS implements Serializable {

    /**
     * A fixed id of 1L stops Java serialization from deriving a new one from the class shape, so
     * adding a field does not by itself make earlier serialized rows unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Being a String, the creation time reaches the sheet and the API exactly as supplied, so its
     * date format is set by the code that fills the row.
     */
    @ExcelProperty(value = "Created Time")
    @ColumnWidth(20)
    @ApiModelProperty(value = "创建时间")
    private String createdTime;

    /**
     * The first few String columns describe where the order came from; they are copied through
     * unchanged, with no lookup or defaulting here.
     */
    @ExcelProperty(value = "Brand")
    @ColumnWidth(20)
    @ApiModelProperty(value = "品牌")
    private String brand;

    @ExcelProperty(value = "Meta")
    @ColumnWidth(20)
    @ApiModelProperty(value = "市场")
    private String meta;

    @ExcelProperty(value = "Market")
    @ColumnWidth(20)
    @ApiModelProperty(value = "站点")
    private String market;

    /**
     * The user order number sits beside the product and supplier order numbers below, so one row
     * can link an order's identifiers at each level.
     */
    @ExcelProperty(value = "User Order")
    @ColumnWidth(20)
    @ApiModelProperty(value = "用户订单号")
    private String userOrder;

    @ExcelProperty(value = "Order Type")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品类型")
    private String orderType;

    @ExcelProperty(value = "Product Order")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品单号")
    private String productOrder;
    /**
     * The product status is its own column, separate from the supplier order status further down,
     * so the two can differ within one row.
     */
    @ExcelProperty(value = "Product Order Status")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品订单状态")
    private String productOrderStatus;


    /**
     * This header carries a second label in full-width parentheses, and EasyExcel writes header
     * text verbatim. Editing it changes what spreadsheet users see.
     */
    @ExcelProperty("Supplier Order（商户订单号）")
    @ColumnWidth(20)
    @ApiModelProperty(value = "商户订单号")
    private String supplierOrder;


    @ExcelProperty(value = "Supplier booking No（供应订单号）")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应订单号")
    private String supplierBookingNo;

    /**
     * A null value here, as in any field, gives an empty cell rather than an error when the row is
     * written.
     */
    @ExcelProperty(value = "Supplier Order Status")
    @ColumnWidth(20)
    @ApiModelProperty(value = "商户订单状态")
    private String supplierOrderStatus;

    /**
     * The supplier name opens a group of supplier contact columns; each one is free text with no
     * format enforced by this class.
     */
    @ExcelProperty(value = "Supplier Name")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商名称")
    private String supplierName;

    // 供应商联系方式
    @ExcelProperty("Supplier Contact")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商联系方式")
    private String supplierContact;

    // 供应商邮箱
    @ExcelProperty("Supplier Email")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商邮箱")
    private String supplierEmail;
    // 供应商地址
    @ExcelProperty("Supplier Address")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商地址")
    private String supplierAddress;
    // 乘客姓名
    @ExcelProperty("Passenger Name")
    @ColumnWidth(20)
    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;
    // 乘客性别
    @ExcelProperty("Passenger Gender")
    @ColumnWidth(20)
    @ApiModelProperty(value = "乘客性别")
    private String passengerGender;
    // 乘客生日
    @ExcelProperty("Passenger Birthday")
    @ColumnWidth(20)
    @ApiModelProperty(value = "乘客生日")
    private String passengerBirthday;
    // 乘客国籍
    @ExcelProperty("Nationality")
    @ColumnWidth(20)
    @ApiModelProperty(value = "乘客国籍")
    private String nationality;
    // 乘客类型
    @ExcelProperty("Passenger Type")
    @ColumnWidth(20)
    @ApiModelProperty(value = "乘客类型")
    private String passengerType;
    // 票号
    @ExcelProperty("TicketNO")
    @ColumnWidth(20)
    @ApiModelProperty(value = "票号")
    private String ticketNo;
    // PNR
    @ExcelProperty("PNR")
    @ColumnWidth(20)
    @ApiModelProperty(value = "PNR")
    private String pnr;
    // 产品价格-单个用户支付的钱
    @ExcelProperty("Product Price")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品价格-单个用户支付的钱")
    private String productPrice;
    // 用户支付的币种
    @ExcelProperty("Product Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "用户支付的币种")
    private String productCurrency;

    // 支付订单号，一个用户订单会对应多个支付订单
    @ExcelProperty("Payment Order ")
    @ColumnWidth(20)
    @ApiModelProperty(value = "支付订单号，多个，隔开。一个用户订单会对应多个支付订单。")
    private String paymentOrder;

    // 支付网关
    @ExcelProperty("Payment Gateway")
    @ColumnWidth(20)
    private String paymentGateway;
    // 支付方式
    @ExcelProperty("Payment Method")
    @ColumnWidth(20)
    private String paymentMethod;

    /**
     * The gateway status is stored as plain text, so any mapping from gateway codes to readable
     * status names happens before the row is built.
     */
    @ExcelProperty("Payment Gateway Status")
    @ColumnWidth(20)
    private String paymentGatewayStatus;

    /**
     * The settlement amount and its currency are separate fields, so a reader must pair each
     * number with the currency column that follows it.
     */
    @ExcelProperty("Gateway Settlement Price")
    @ColumnWidth(20)
    @ApiModelProperty(value = "该用户支付的钱，网关支付的金额 暂时不返")
    private String gateWaySettlementPrice;
    @ExcelProperty("Gateway Settlement Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "支付网关结算币种")
    private String gateWaySettlementCurrency;

    /**
     * Values in these USD columns are expected to be already converted to USD before they are set,
     * since no rate is applied in this class.
     */
    @ExcelProperty("Gateway Cost USD")
    @ColumnWidth(20)
    @ApiModelProperty(value = "网关成本 USD")
    private String gateWayCostUsd;

    @ExcelProperty("Meta Cost USD")
    @ColumnWidth(20)
    @ApiModelProperty(value = "meta成本 USD")
    private String metaCostUsd;

    /**
     * Three fields in this class use the same "Exchange Rate" header, so a spreadsheet reader
     * tells them apart only by their position among the columns.
     */
    @ExcelProperty("Exchange Rate")
    @ColumnWidth(20)
    @ApiModelProperty(value = "转换汇率-换算成USD的汇率 暂时不返")
    private String gateWaySettlementExchangeRate;

    // 产品利润
    @ExcelProperty("Product Profit")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品利润")
    private String productProfit;

    /**
     * The profit currency is held separately from the profit amount above it, keeping the amount
     * column free of currency text.
     */
    @ExcelProperty("Product Profit Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "产品利润币种，预定币种为USD")
    private String productProfitCurrency;

    // 换算成 USD的汇率
    @ExcelProperty("Exchange Rate")
    @ColumnWidth(20)
    @ApiModelProperty(value = "换算成USD的汇率")
    private String usdExchangeRate;

    //  供应商报价
    @ExcelProperty("Supplier Search Price")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商报价 暂时不返")
    private String supplierSearchPrice;
    // 供应商报价币种
    @ExcelProperty("Supplier Search Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商报价币种 暂时不返")
    private String supplierSearchCurrency;
    //  供应商成本
    @ExcelProperty("Supplier Settlement Cost")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商成本：1）机票=Flight+FlightChange 2）增值=Cost")
    private String supplierSettlementCost;
    //  供应商分润
    @ExcelProperty("Supplier Profit Share Before Adjustment")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商分润，增值供应订单有对应值Supplier Profit Share，机票供应订单为0")
    private String supplierProfitShareBeforeAdjustment;
    //  供应商实际分润
    @ExcelProperty("Supplier Profit Share After Adjustment")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商实际分润，行李供应订单有对应值")
    private String supplierProfitShareAfterAdjustment;
    // 供应商结算金额
    @ExcelProperty("Supplier Settlement Price")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商结算金额")
    private String supplierSettlementPrice;
    // 供应商结算币种
    @ExcelProperty("Supplier Settlement Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商结算币种")
    private String supplierSettlementCurrency;
    // 供应商结算金额USD  供应商结算金额换算成USD的价格
    @ExcelProperty("Supplier Settlement Price USD")
    @ColumnWidth(20)
    @ApiModelProperty(value = "供应商结算金额USD")
    private String supplierSettlementPriceUsd;

    /**
     * This third "Exchange Rate" column relates the payment currency to the supplier settlement
     * currency, unlike the USD rates declared earlier, yet its header text is the same.
     */
    @ExcelProperty("Exchange Rate")
    @ColumnWidth(20)
    @ApiModelProperty(value = "用户支付的币种和供应商结算币种换算的汇率")
    private String pay2SupplierSettlementExchangeRate;
    // 去程航班起飞时间
    @ExcelProperty("Outbound Departure Time")
    @ColumnWidth(20)
    @ApiModelProperty(value = "去程的第一段的起飞时间")
    private String outboundDepartureTime;
    // 返程航班起飞时间
    @ExcelProperty("Return Departure Time")
    @ColumnWidth(20)
    @ApiModelProperty(value = "返程的第一段的起飞时间")
    private String returnDepartureTime;
    // 航班产品类型
    @ExcelProperty("Product Type")
    @ColumnWidth(20)
    @ApiModelProperty(value = "机票产品类型")
    private String productType;
    // 航班产品加价的金额
    @ExcelProperty("Product Markup")
    @ColumnWidth(20)
    @ApiModelProperty(value = "对应的加价值，机票展示")
    private String productMarkup;
    // 加价币种
    @ExcelProperty("Product Markup Currency")
    @ColumnWidth(20)
    @ApiModelProperty(value = "对应的加价值币种")
    private String productMarkupCurrency;
    // 机票、辅营状态变为Issued的时间
    @ExcelProperty("Issued Time")
    @ColumnWidth(20)
    @ApiModelProperty(value = "机票、辅营状态变为Issued的时间")
    private String issuedTime;
}
