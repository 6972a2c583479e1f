/*
 * One timed entry in an order's history, with its details as a raw JSON array.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.fastjson.JSONArray;
import lombok.Data;

@Data
public class OrderRecord {
    private String orderNo;
    private String recordTime;
    private JSONArray recordDetails;
    private String remark;
}
