/*
 * Per-segment change data: departure and arrival airport codes plus a free-form fastjson object.
 */
package com.pribedor.airytrip.change.resp;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class ChangeProductSegmentDetails {
    private String depAirportCode;
    private String arrAirportCode;
    private JSONObject jsonObject;
}
