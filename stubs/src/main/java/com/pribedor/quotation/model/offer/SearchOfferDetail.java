// Stand-in for the quotation system (not available here): offer pricing detail of one search.
package com.pribedor.quotation.model.offer;

import com.pribedor.quotation.model.context.SearchRequestModel;
import lombok.Data;

import java.io.Serializable;

@Data
public class SearchOfferDetail implements Serializable {
    private SearchRequestModel searchRequestModel;
}
