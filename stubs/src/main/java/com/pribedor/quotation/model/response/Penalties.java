// Stand-in for the quotation system (not available here): a refund or change penalty rule of an offer.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class Penalties implements Serializable {
    private Passenger passengerType;
    private List<String> segmentRefs;
    private String penaltyCategory;
    private Integer penaltyType;
    private Integer ruleType;
    private String penaltyStatus;
    private BigDecimal penaltyFee;
    private String noshowStatus;
    private BigDecimal noshowFee;
    private String noshowTime;
    private String desc;

    @Data
    public static class Passenger implements Serializable {
        private String passengerType;
    }
}
