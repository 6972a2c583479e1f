/*
 * One history entry of a change, with old and new values as fastjson objects and who made it and
 * when.
 */
package com.pribedor.airytrip.change.resp;

import com.alibaba.fastjson.JSONObject;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ChangHistoryResp {
    private String changeNo;
    private JSONObject oldValue;
    private JSONObject newValue;
    private LocalDateTime createTime;
    private String createUser;
}
