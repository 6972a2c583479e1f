/*
 * One row of refund search results. journey, product and supplier are fastjson JSONArray values,
 * while orderStatus, refundUser with refundUserCurrency, and createTime are all strings.
 */
package com.pribedor.airytrip.data.order.refund;

import com.alibaba.fastjson.JSONArray;
import lombok.Data;

@Data
public class RefundOrderSearchResponse {
    private String refundOrderNo;
    private String orderNo;
    private String refundType;
    private String refundSource;
    private JSONArray journey;
    private JSONArray product;
    private JSONArray supplier;
    private String orderStatus;
    private String refundUser;
    private String refundUserCurrency;
    private String createTime;
    private String operator;
}
