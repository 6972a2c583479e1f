/*
 * Response data holder that groups what a supplier returns for one order: booking status, the
 * supplier order record, current tickets and earlier ticket log entries, the offer, baggage, fare
 * rules, journey, passengers and contact. Lombok @Data generates the accessors, equals, hashCode
 * and toString, and @Accessors(chain = true) makes each setter return this, so the fields can be
 * filled in one chained expression.
 */
package com.pribedor.airytrip.order.resp;

import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.vo.LogInfoArrVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;
import java.util.Map;

@Data
@ApiModel(value = "SupplierOrder", description = "SupplierOrder")
@Accessors(chain = true)
public class SupplierOrder {

    @ApiModelProperty("bookingStatus")
    private String bookingStatus;

    @ApiModelProperty("supplierOrder")
    private FlightSupplierOrder supplierOrder;

    @ApiModelProperty("ticketInfos")
    private List<TicketInfo> ticketInfos;

    @ApiModelProperty("ticketOldInfos")
    private List<LogInfoArrVO> ticketOldInfos;

    @ApiModelProperty("offerDetail")
    private OfferDetail offerDetail;

    @ApiModelProperty("baggageDetails")
    private List<PassengerBaggageDetails> baggageDetails;

    /**
     * Each string key maps to its own list of penalties, and a key with no entry reads back as
     * null.
     */
    @ApiModelProperty("faraRules")
    private Map<String, List<PenaltyWithSegment>> faraRules;

    @ApiModelProperty("journey info")
    private JourneyInfo journeyInfos;

    @ApiModelProperty("passengerDetails")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty("passengerDetails")
    private ContactDetails contactDetails;
}
