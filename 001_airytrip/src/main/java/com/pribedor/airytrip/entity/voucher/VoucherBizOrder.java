/*
 * MyBatis-Plus entity for the voucher_biz_order table, recording how one voucher applied to a
 * payment and business order. For each of the order, payment and gateway currencies, plus USD, it
 * holds a discount amount, an original price and a resulting price. It also holds the exchange
 * rates used and the voucher's use status. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.pribedor.airytrip.entity.voucher;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;
import com.pribedor.airytrip.typeHandler.CurrencyExchangeRateMapGsonTypeHandler;
import com.pribedor.airytrip.util.typehandler.CodedEnumTypeHandler;
import com.pribedor.infra.rate.CurrencyExchangeRate;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.concurrent.ConcurrentMap;

@ApiModel("订单相关的优惠券使用情况")
@TableName(value = "voucher_biz_order", autoResultMap = true)
@Data
public class VoucherBizOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String paymentOrderNo;
    private String bizOrderNo;
    private String voucherCode;
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherScenarioEnum voucherType;
    /**
     * Amounts come in parallel groups of four: the order, payment and gateway currencies named
     * below, then USD.
     */
    private BigDecimal discountOrderPrice;
    private BigDecimal discountPaymentPrice;
    private BigDecimal discountGatewayPrice;
    private BigDecimal discountUsdPrice;
    private BigDecimal originOrderPrice;
    private BigDecimal originPaymentPrice;
    private BigDecimal originGatewayPrice;
    private BigDecimal originUsdPrice;
    private BigDecimal orderPrice;
    private BigDecimal paymentPrice;
    private BigDecimal gatewayPrice;
    private BigDecimal usdPrice;
    private String orderCurrency;
    private String paymentCurrency;
    private String gatewayCurrency;
    /**
     * The whole rate map is stored in one column through a Gson-based handler.
     */
    @TableField(typeHandler = CurrencyExchangeRateMapGsonTypeHandler.class)
    private ConcurrentMap<String, CurrencyExchangeRate> currencyRate;
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherUseStatusEnum useStatus;
    /**
     * MyBatis-Plus fills these only when a MetaObjectHandler is registered: createTime on insert,
     * updateTime on insert and update.
     */
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
