// Stand-in for the quotation system (not available here): the supplier side of an offer (net adult fare and tax).
package com.pribedor.quotation.model.offer;

import lombok.Data;

import java.io.Serializable;

@Data
public class OfferSupplier implements Serializable {
    private Routing routing;

    @Data
    public static class Routing implements Serializable {
        private Double adultPrice;
        private Double adultTax;
        private String currency;
    }
}
