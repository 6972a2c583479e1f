// Stand-in for the quotation system (not available here): the Dubbo service that gives the offer pricing detail of a search.
package com.pribedor.quotation.service;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.quotation.model.offer.SearchOfferDetail;
import com.pribedor.quotation.model.offer.SearchOfferRequest;

public interface OfferService {
    ResponseData<SearchOfferDetail> getCustomizationOfferResultFromSearch(SearchOfferRequest request);
}
