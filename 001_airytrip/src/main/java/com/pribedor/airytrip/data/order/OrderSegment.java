/*
 * Entity for order_segment: one flight segment (segmentId) tied to a flight by flightId and to a
 * supplier booking by bizSupplierNo. It holds carrier and flight numbers, cabin, airports,
 * terminals, cities, countries and two LocalDateTime pairs for departure and arrival. Baggage and
 * penalty data are kept as strings in both plain and supplier-prefixed forms.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_segment")
public class OrderSegment {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String segmentId;
    private String depAirportCode;
    private String arrAirportCode;
    private String flightNo;
    private String operatingFlightNo;
    private LocalDateTime arrDateTime;
    private LocalDateTime depDateTime;
    private LocalDateTime depTimeDb;
    private LocalDateTime arrTimeDb;
    private String cabin;
    private String cabinClass;
    private String depTerminal;
    private String arrTerminal;
    private String depCityCode;
    private String arrCityCode;
    private String flightId;
    private String bizSupplierNo;
    private String orderNo;
    private String carrier;
    private String baggageInfo;
    private String supplierBaggageInfo;
    /**
     * penaltyInfoKey and supplierPenaltyInfoKey are stored next to the penalty texts; this class
     * does not compute them.
     */
    private String penaltyInfo;
    private String supplierPenaltyInfo;
    private String penaltyInfoKey;
    private String supplierPenaltyInfoKey;
    /**
     * penaltyInfoTwentyFourFree is a String, not a boolean.
     */
    private String penaltyInfoTwentyFourFree;
    private String operatingCarrier;
    private String depCountryCode;
    private String arrCountryCode;
    private String bizNo;
}
