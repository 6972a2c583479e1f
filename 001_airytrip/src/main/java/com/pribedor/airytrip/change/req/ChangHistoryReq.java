/*
 * Lombok data holder pairing a change number with its old and new JSON snapshots.
 */
package com.pribedor.airytrip.change.req;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ChangHistoryReq {
    private String changeNo;//改期编号
    private JSONObject oldValue;//旧数据
    private JSONObject newValue;//新数据
}
