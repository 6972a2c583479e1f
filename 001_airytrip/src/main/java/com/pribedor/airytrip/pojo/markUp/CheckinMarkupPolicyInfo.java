/*
 * View of a check-in markup policy for one airline and seat selection service type. Its price
 * ranges, in the given currency, are compared with either the ticket price or the check-in price,
 * as checkInPriceRangeType selects.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.CheckInPriceRangeTypeEnum;
import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class CheckinMarkupPolicyInfo implements Serializable {
    private Long id;
    private String policyId;
    private String air;
    private CheckInSeatSelectionTypeEnum serviceType;
    private List<CheckinPriceRange> priceRange;
    /**
     * Ticket_Price compares the ranges with the fare, Checkin_Price with the check-in service
     * price.
     */
    private CheckInPriceRangeTypeEnum checkInPriceRangeType;
    private String currency;
    private StatusEnum status;
    private String remark;
    private String createUserName;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
