/*
 * A response object that gathers one flight booking's status, order, tickets, rates, pricing and
 * markup, baggage, fare rules, journey, passenger, contact and financial data. Lombok generates
 * the getters, setters, equals, hashCode and toString, and chained accessors make each setter
 * return this. Swagger annotations describe each field for the API docs, and no field is validated
 * or defaulted, so unset fields stay null.
 */
package com.pribedor.airytrip.order.resp;

import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicySumaryInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;
import java.util.Map;

@Data
@ToString
@Accessors(chain = true)
@ApiModel(value = "ProductOrder", description = "ProductOrder")
public class ProductOrder {

    @ApiModelProperty(value = "bookingStatus")
    private String bookingStatus;

    @ApiModelProperty(value = "productOrder")
    private FlightOrder productOrder;

    @ApiModelProperty(value = "ticketInfos")
    private List<TicketInfo> ticketInfos;

    /**
     * Both keys and rates are plain strings, so callers must parse any rate before using it in
     * arithmetic.
     */
    @ApiModelProperty(value = "所有汇率")
    private Map<String, String> exchangeRate;


    @ApiModelProperty(value = "offerDetail")
    private OfferDetail offerDetail;


    @ApiModelProperty(value = "Markup Discount")
    private DiscountMarkupPolicyInfo markupDiscount;

    /**
     * Holds the summary policy type, alongside the detailed policy held in markupDiscount.
     */
    @ApiModelProperty(value = "Markup Discount")
    private DiscountMarkupPolicySumaryInfo discountMarkupPolicySumaryInfo;


    @ApiModelProperty(value = "profitDetails")
    private CostMarkUpProfitDetails profitDetails;

    @ApiModelProperty(value = "packageInfo")
    private List<FlightPackageInfo> packageInfo;

    @ApiModelProperty(value = "baggageDetails")
    private List<PassengerBaggageDetails> baggageDetails;

    /**
     * Each string key maps to its own list of penalties tied to segments.
     */
    @ApiModelProperty(value = "faraRules")
    private Map<String, List<PenaltyWithSegment>> faraRules;

    @ApiModelProperty(value = "journey info")
    private JourneyInfo journeyInfos;

    @ApiModelProperty(value = "passengerDetails")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty(value = "passengerDetails")
    private ContactDetails contactDetails;

    @ApiModelProperty(value = "financial Info")
    private List<FinancialInfo> financialInfos;
}
