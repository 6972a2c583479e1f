/*
 * One row of change-order search results. journey, product and departureTime are fastjson
 * JSONArray values, so this class does not fix the shape of their elements; changeType is an
 * Integer, while status and creatTime are strings.
 */
package com.pribedor.airytrip.data.change;

import com.alibaba.fastjson.JSONArray;
import lombok.Data;

@Data
public class ChangeOrderSearchResponse {
    private String changeOrderNo;
    private String orderNo;
    private String meta;
    private JSONArray product;
    private String flightSupplier;
    private String offerType;
    private Integer changeType;
    private JSONArray journey;
    private JSONArray departureTime;
    private String creatTime;
    private String paymentUrl;
    private String status;
    private String operator;
}
