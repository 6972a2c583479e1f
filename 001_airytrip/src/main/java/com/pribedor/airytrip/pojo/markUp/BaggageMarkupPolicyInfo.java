/*
 * View of a baggage markup policy for one airline, baggage type, markup type and channel. Its
 * price ranges, in the given currency, are compared with either the ticket price or the baggage
 * price, as baggagePriceRangeType selects. It can also be limited by route type, sales date
 * settings and travel date ranges.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.baggage.req.RangeTimeNew;
import com.pribedor.airytrip.enums.BaggageChannelEnum;
import com.pribedor.airytrip.enums.BaggageMarkUpTypeEnum;
import com.pribedor.airytrip.enums.BaggagePriceRangeTypeEnum;
import com.pribedor.airytrip.enums.BaggageSalesDateEnum;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class BaggageMarkupPolicyInfo implements Serializable {
    private Long id;
    private String policyId;
    private String air;
    private BaggageTypeEnum baggageType;
    private BaggageMarkUpTypeEnum markupType;
    private BaggageChannelEnum channelEnum;
    private String currency;
    /**
     * The ranges whose bounds are compared with the price picked by baggagePriceRangeType: the
     * ticket price for Ticket_Price, the baggage price for Baggage_Price.
     */
    private List<BaggagePriceRange> priceRange;
    private BaggagePriceRangeTypeEnum baggagePriceRangeType;
    private RouteTypeEnum routeType;
    /**
     * Sales date limits come in three forms: this enum, the integer salesDate and the list
     * salesDateRange.
     */
    private BaggageSalesDateEnum salesDateType;
    private Integer salesDate;
    private List<RangeTimeNew> salesDateRange;
    /**
     * A list, so one policy can cover several separate travel periods.
     */
    private List<RangeTimeNew> travelDateRange;
    private StatusEnum status;
    private String remark;
    private String createUserName;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
