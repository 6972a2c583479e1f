// Stand-in for the provider aggregator (not available here): price of one baggage allowance (pieces, weight, prices).
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaggagePriceInfo implements Serializable {
    private Integer piece;
    private double weight;
    private double primaryPrice;
    private double price;
}
