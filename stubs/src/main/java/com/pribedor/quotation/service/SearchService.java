// Stand-in for the quotation system (not available here): the flight search Dubbo service.
package com.pribedor.quotation.service;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.quotation.model.request.FlightSearchRequest;
import com.pribedor.quotation.model.response.SearchResponse;

public interface SearchService {
    ResponseData<SearchResponse> search(FlightSearchRequest request);
}
