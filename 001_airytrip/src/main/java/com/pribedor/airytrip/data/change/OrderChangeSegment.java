/*
 * Entity for order_change_segment: one flight segment of a change order, keyed by segmentId and
 * tied to its flight by flightId. It holds carrier and flightNo next to operatingCarrier and
 * operatingFlightNo, along with cabin and cabinClass. Departure and arrival each have airport,
 * city, country and terminal codes plus two LocalDateTime columns (depDateTime/depTimeDb,
 * arrDateTime/arrTimeDb).
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_segment")
public class OrderChangeSegment {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String segmentId;
    private String orderNo;
    private String bizNo;
    private String flightId;
    private String carrier;
    private String carrierName;
    private String flightNo;
    private String operatingCarrier;
    private String operatingCarrierName;
    private String operatingFlightNo;
    private String cabin;
    private String cabinClass;
    private String depAirportCode;
    private String depCityCode;
    private String depCountryCode;
    private String depTerminal;
    /**
     * depDateTime and depTimeDb are both LocalDateTime and are set independently; this class does
     * not relate them, and the same holds for the arrival pair.
     */
    private LocalDateTime depDateTime;
    private LocalDateTime depTimeDb;
    private String arrAirportCode;
    private String arrCityCode;
    private String arrCountryCode;
    private String arrTerminal;
    private LocalDateTime arrDateTime;
    private LocalDateTime arrTimeDb;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
}
