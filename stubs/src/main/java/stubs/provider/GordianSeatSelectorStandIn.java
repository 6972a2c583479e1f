// Stand-in for the provider aggregator (not available here): Gordian seat selection; trip tokens and search ids are derived from the trip id and markup.
package stubs.provider;

import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gordian.request.SearchRequest;
import com.pribedor.provider.aggregator.model.gordian.response.GordianGetTripResponse;
import com.pribedor.provider.aggregator.model.gordian.response.SearchResponse;
import com.pribedor.provider.aggregator.service.ancillary.GordianSeatSelectorService;
import org.apache.dubbo.config.annotation.DubboService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@DubboService(version = "1.0.0", group = "order_group")
public class GordianSeatSelectorStandIn implements GordianSeatSelectorService {

    @Override
    public ProviderResult<GordianGetTripResponse> getTripDetails(String tripId, boolean withToken) {
        if (tripId == null || tripId.trim().isEmpty()) {
            return ProviderResult.failure("tripId is required");
        }
        GordianGetTripResponse trip = new GordianGetTripResponse();
        trip.setTripId(tripId);
        trip.setTripAccessToken(withToken ? id("token:" + tripId) : null);
        return ProviderResult.success(trip);
    }

    @Override
    public SearchResponse startSearch(String tripId, SearchRequest request) {
        if (tripId == null || tripId.trim().isEmpty()) {
            throw new IllegalArgumentException("tripId is required");
        }
        SearchResponse resp = new SearchResponse();
        resp.setSearchId(id("search:" + tripId + ":" + (request.getSeat() == null ? null : request.getSeat().getMarkup())));
        return resp;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
