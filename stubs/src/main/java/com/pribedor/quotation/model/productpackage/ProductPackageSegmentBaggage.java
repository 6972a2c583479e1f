// Stand-in for the quotation system (not available here): pre-sold baggage of one segment for one passenger type.
package com.pribedor.quotation.model.productpackage;

import com.pribedor.manager.model.data.PassengerType;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class ProductPackageSegmentBaggage implements Serializable {
    private PassengerType passengerType;
    private String preSaleBaggageFrom;
    private String preSaleBaggageTo;
    private PreSaleBaggage preSaleBaggage;
    private String currency;

    @Data
    public static class PreSaleBaggage implements Serializable {
        private Integer piece;
        private Integer weight;
        private BigDecimal addPriceQuote;
        private BigDecimal addPriceAfter;
    }
}
