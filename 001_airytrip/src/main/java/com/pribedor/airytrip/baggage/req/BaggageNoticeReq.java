/*
 * Requests a baggage notice for a date range, with dates kept as plain strings and Integer flags
 * for free checked and carry-on baggage.
 */
package com.pribedor.airytrip.baggage.req;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 行李-通告
 * </p>
 */
@Data
public class BaggageNoticeReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 是否免费托运行李
     */
    private Integer checkedBaggageEnabled;

    /**
     * 是否是免费的随身行李
     */
    private Integer carryOnBaggageEnabled;
}
