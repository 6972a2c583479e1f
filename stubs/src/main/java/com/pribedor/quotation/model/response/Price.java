// Stand-in for the quotation system (not available here): the gross price of an offer for one passenger type.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class Price implements Serializable {
    private String passengerType;
    private BigDecimal grossPrice;
    private BigDecimal grossTax;
    private BigDecimal grossTotalPrice;
}
