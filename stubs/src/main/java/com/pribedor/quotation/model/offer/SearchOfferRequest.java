// Stand-in for the quotation system (not available here): asks for the offer detail of a search by its trace id.
package com.pribedor.quotation.model.offer;

import lombok.Data;

import java.io.Serializable;

@Data
public class SearchOfferRequest implements Serializable {
    private String refTraceId;
}
