/*
 * Detail view of one payment order, split into four nested parts: base identifiers and amount,
 * payment channel data, service fees and settlement, and card data. A top-level id and traceId sit
 * beside them. The nested classes are inner, not static, so each instance is created through an
 * enclosing OrderDetail, for example order.new BaseDetail().
 */
package com.pribedor.airytrip.pojo.payment;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OrderDetail {
    private Long id;
    private String traceId;
    private BaseDetail baseDetail;
    private PaymentDetail paymentDetail;
    private ServiceFeeDetail serviceFeeDetail;
    private CardDetail cardDetail;

    @Data
    public class BaseDetail {
        private String paymentOrderNo;
        private String transactionId;
        private String orderNo;
        private String productOrderNo;
        /**
         * The amount is text here, while the fee fields below use BigDecimal.
         */
        private String amount;
        private String currency;
        private String status;
    }

    @Data
    public class PaymentDetail {
        private String brand;
        private LocalDateTime createTime;
        private String gateway;
        private String transactionResult;
    }

    @Data
    public class ServiceFeeDetail {
        private BigDecimal refusedFeeAmount;
        private BigDecimal applicationFeeAmount;
        private BigDecimal chargebackFeeAmount;
        private BigDecimal paymentCost;
        private String paymentCostCurrency;
        /**
         * Separate from paymentCost, which is paired with paymentCostCurrency.
         */
        private BigDecimal paymentCostUSD;
        private String policeId;
        private BigDecimal settlement;
        private String settlementCurrency;
    }

    @Data
    public class CardDetail {
        private String cardType;
        private String paymentMethod;
        private String name;
        private String cardBin;
        private String cardIssuerCountry;
        private String address;
    }
}
