/*
 * Holds one row of a refund finance report, used both as a Swagger-documented response body and as
 * an EasyExcel export row. Lombok generates getters, setters, equals, hashCode and toString, and
 * the chained setters return this, so a row can be filled in one expression. Each exported field
 * takes its header from @ExcelProperty and a width of 20 from @ColumnWidth. With no index given,
 * EasyExcel lays out columns in field declaration order, so moving a field moves its column. Only
 * refundToUser, supplierRefund and supplierRefundTotal are BigDecimal; every other amount, rate
 * and time is a preformatted String written to its cell as is.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(value = "RefundFinanceReportSearchRS")
@Data
@Accessors(chain = true)
public class RefundPlatformFinanceReportSearchRS implements Serializable {
    /**
     * Fixed explicitly so that adding, removing or reordering fields does not change the
     * serialized class identity. An older serialized row still reads back, and any field it lacks
     * is left null.
     */
    private static final long serialVersionUID =  1L;
	/**
	 * 创建时间
	 */
	@ExcelProperty(value = "Created Time")
	@ColumnWidth(20)
	@ApiModelProperty(value = "创建时间")
    private  String  createdTime;
	/**
	 * 订阅时间
	 */
	@ExcelProperty(value = "Booking Time")
	@ColumnWidth(20)
	@ApiModelProperty(value = "订阅时间")
    private  String  bookingTime;
	/**
	 * 品牌
	 */
	@ExcelProperty(value = "Brand")
	@ColumnWidth(20)
	@ApiModelProperty(value = "品牌")
    private  String  brand;
	/**
	 * 市场
	 */
	@ExcelProperty(value = "Meta")
	@ColumnWidth(20)
	@ApiModelProperty(value = "市场")
    private  String  meta;
	/**
	 * 站点
	 */
	@ExcelProperty(value = "Market")
	@ColumnWidth(20)
	@ApiModelProperty(value = "站点")
    private  String  market;
	/**
	 * 站点
	 */
	@ExcelProperty(value = "CID")
	@ColumnWidth(20)
	@ApiModelProperty(value = "站点")
    private  String  cId;
	/**
	 * 退票订单类型
	 */
	@ExcelProperty(value = "Order Type")
	@ColumnWidth(20)
	@ApiModelProperty(value = "退票订单类型")
    private  String  orderType;
	/**
	 * 用户订单号
	 */
	@ExcelProperty(value = "User Order")
	@ColumnWidth(20)
	@ApiModelProperty(value = "用户订单号")
    private  String  userOrder;
	/**
	 * 原用户订单的状态
	 */
	@ExcelProperty(value = "User Order Status")
	@ColumnWidth(20)
	@ApiModelProperty(value = "原用户订单的状态")
    private  String  userOrderStatus;
	/**
	 * 产品退票订单
	 */
	@ExcelProperty(value = "Product Refund Order")
	@ColumnWidth(20)
	@ApiModelProperty(value = "产品退票订单")
    private  String  productRefundOrder;
	/**
	 * 供应退票订单
	 */
	@ExcelProperty(value = "Supplier Refund Order")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应退票订单")
    private  String  supplierRefundOrder;
	/**
	 * 退票类型
	 */
	@ExcelProperty(value = "Refund Type")
	@ColumnWidth(20)
	@ApiModelProperty(value = "退票类型")
    private  String  refundType;
	/**
	 * 供应退票订单状态
	 */
	@ExcelProperty(value = "Supplier Refund Status")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应退票订单状态")
    private  String  supplierRefundStatus;
	/**
	 * 供应商名称
	 */
	@ExcelProperty(value = "Supplier Name")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商名称")
    private  String  supplierName;
	/**
	 * 航线编码
	 */
	@ExcelProperty(value = "Airline Code")
	@ColumnWidth(20)
	@ApiModelProperty(value = "航线编码")
    private  String  airlineCode;
	/**
	 * 打包类型
	 */
	@ExcelProperty(value = "Fare Family Type")
	@ColumnWidth(20)
	@ApiModelProperty(value = "打包类型")
    private  String  fareFamilyType;
	/**
	 * 乘客姓名
	 */
	@ExcelProperty(value = "Passenger Name")
	@ColumnWidth(20)
	@ApiModelProperty(value = "乘客姓名")
    private  String  passengerName;
	/**
	 * 乘客类型
	 */
	@ExcelProperty(value = "Passenger Type")
	@ColumnWidth(20)
	@ApiModelProperty(value = "乘客类型")
    private  String  passengerType;
	/**
	 * 票号
	 */
	@ExcelProperty(value = "TicketNO")
	@ColumnWidth(20)
	@ApiModelProperty(value = "票号")
    private  String  ticketNo;
	/**
	 * PNR
	 */
	@ExcelProperty(value = "PNR")
	@ColumnWidth(20)
	@ApiModelProperty(value = "PNR")
    private  String  pnr;
	/**
	 * 产品订单支付价USD
	 */
	@ExcelProperty(value = "Product Order Price USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "产品订单支付价USD")
    private  String  productOrderPriceUSD;
	/**
	 * 按乘客收的退票服务费  该值暂时空
	 */
	@ExcelProperty(value = "Refund Fee Charged USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "按乘客收的退票服务费：该值暂时空")
    private  String  refundFeeChargedUSD;
	/**
	 * 用户退票方式
	 */
	@ExcelProperty(value = "Refund User Method")
	@ColumnWidth(20)
	@ApiModelProperty(value = "用户退票方式")
    private  String  refundUserMethod;
	/**
	 * 退乘客金额
	 */
	@ExcelProperty(value = "Refund To User")
	@ColumnWidth(20)
	@ApiModelProperty(value = "退乘客金额")
    private  BigDecimal refundToUser;
	/**
	 * 退乘客币种
	 */
	@ExcelProperty(value = "User Currency")
	@ColumnWidth(20)
	@ApiModelProperty(value = "退乘客币种")
    private  String  userCurrency;
	/**
	 * 退乘客金额USD
	 */
	@ExcelProperty(value = "Refund To User USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "退乘客金额USD")
    private  String  refundToUserUSD;
	/**
	 * 产品订单供应价USD
	 */
	@ExcelProperty(value = "Product Supplier Price USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "产品订单供应价USD")
    private  String  productSupplierPriceUSD;
	/**
	 * 汇率（User Currency→Refund To User USD）
	 */
	@ExcelProperty(value = "Exchane Rate（User Currency→Refund To User USD）")
	@ColumnWidth(20)
	@ApiModelProperty(value = "汇率")
    private  String  exchaneRateUser;
	/**
	 * 供应商收取服务费
	 */
	@ExcelProperty(value = "Supplier Service Fee")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商收取服务费")
    private  String  supplierServiceFee;
	/**
	 * 供应商退票方式
	 */
	@ExcelProperty(value = "Refund Supplier Method")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商退票方式")
    private  String  refundSupplierMethod;
	/**
	 * 供应商退回金额
	 */
	@ExcelProperty(value = "Supplier Refund")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商退回金额")
    private  BigDecimal  supplierRefund;
	/**
	 * 供应商应退金额
	 */
	@ExcelProperty(value = "Supplier Refund (Total)")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商应退金额")
    private  BigDecimal  supplierRefundTotal;
	/**
	 * 供应商退回币种
	 */
	@ExcelProperty(value = "Supplier Settlement Currency")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商退回币种")
    private  String  supplierSettlementCurrency;
	/**
	 * 供应商退回金额USD
	 */
	@ExcelProperty(value = "Supplier Refund USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "供应商退回金额USD")
    private  String  supplierRefundUSD;
	/**
	 * 汇率（Supplier Settlement Currency→Supplier Refund USD）
	 */
	@ExcelProperty(value = "Exchane Rate（Supplier Settlement Currency→Supplier Refund USD）")
	@ColumnWidth(20)
	@ApiModelProperty(value = "汇率")
    private  String  exchaneRateSupplier;
	/**
	 * Refund to User USD - Supplier Refund USD
	 */
	@ExcelProperty(value = "Refund Profit USD")
	@ColumnWidth(20)
	@ApiModelProperty(value = "Refund to User USD - Supplier Refund USD")
    private  String  refundProfitUSD;
	/**
	 * 汇率
	 */
	@ExcelIgnore
	@ColumnWidth(20)
	@ApiModelProperty(value = "汇率")
    private  String  exchangeRate;
	/**
	 * 换算成USD的汇率
	 */
	@ExcelProperty(value = "Exchange Rate")
	@ColumnWidth(20)
	@ApiModelProperty(value = "换算成USD的汇率")
    private  String  exchangeRate1;

	@ExcelProperty(value = "PAYMENT GATEWAY")
	@ColumnWidth(20)
	@ApiModelProperty(value = "支付网关")
//支付网关
	private  String  paymentGateWay;
	/**
	 * 备注
	 */
	@ExcelProperty(value = "REMARK")
	@ColumnWidth(20)
	@ApiModelProperty(value = "备注")
    private  String  remark;




}
