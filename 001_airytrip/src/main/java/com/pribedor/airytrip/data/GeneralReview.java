/*
 * Entity of the general_review table, with one row per data date, site and meta source that
 * follows a funnel from searches through meta clicks, verification, order generation and payment.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.math.BigDecimal;

@Data
@TableName("general_review")
public class GeneralReview {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String dataDate;
    private String dayOfTheWeek;
    private String cidSite;
    private String metaSource;
    /**
     * The counts are primitive long, so they read 0 and are never null, and under MyBatis-Plus's
     * default non-null field strategy they are always written on insert and update.
     */
    private long totalSearches;
    private long successfulSearches;
    private BigDecimal successfulSearchRate;
    private long metaClicks;
    private long firstVerifyCounts;
    private long firstVerifySuccessCounts;
    private long totalVerifyToB2b;
    private long totalVerifySuccessFromB2b;
    private BigDecimal successfulVerificationRateB2b;
    private long totalGeneratedOrders;
    private long successfulOrderGenerations;
    private BigDecimal successfulOrderGenerationRate;
    private long totalPaymentRequests;
    private long numberOfOrdersRequestedPayment;
    private long successfulPayments;
    private BigDecimal successfulPaymentRate;
    /**
     * These three stored rates span several stages, unlike the per-stage rates above; this class
     * does not compute them.
     */
    private BigDecimal verificationGenerationRate;
    private BigDecimal generationPaymentRate;
    private BigDecimal verificationPaymentRate;
    private String createUser;
    private String createTime;
}
