/*
 * Listed form of a check-in seat selection rule, which adds policyId, admin and timestamps to the
 * request fields and names the price list priceInfo instead of price.
 */
package com.pribedor.airytrip.checkin.resp;

import com.pribedor.airytrip.checkin.req.PriceInfo;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class CheckInSeatSelectionResp {
    private Long id;
    private String policyId;
    private String air;
    private String type;
    private StatusEnum status;
    private List<PriceInfo> priceInfo;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
