// Stand-in for the provider aggregator (not available here): the Dubbo service in front of Gordian seat selection.
package com.pribedor.provider.aggregator.service.ancillary;

import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gordian.request.SearchRequest;
import com.pribedor.provider.aggregator.model.gordian.response.GordianGetTripResponse;
import com.pribedor.provider.aggregator.model.gordian.response.SearchResponse;

public interface GordianSeatSelectorService {
    ProviderResult<GordianGetTripResponse> getTripDetails(String tripId, boolean withToken);

    SearchResponse startSearch(String tripId, SearchRequest request);
}
