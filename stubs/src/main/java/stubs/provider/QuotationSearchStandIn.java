// Stand-in for the quotation system (not available here): flight search engine that prices one offer from the request's routes, dates, cabin and passengers.
package stubs.provider;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.manager.model.data.CabinGradeType;
import com.pribedor.manager.model.data.JourneyType;
import com.pribedor.manager.model.data.PassengerType;
import com.pribedor.quotation.model.context.SearchRequestModel;
import com.pribedor.quotation.model.context.enums.PolicyType;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.OfferSupplier;
import com.pribedor.quotation.model.offer.SearchOfferDetail;
import com.pribedor.quotation.model.request.FlightSearchRequest;
import com.pribedor.quotation.model.request.Route;
import com.pribedor.quotation.model.response.*;
import com.pribedor.quotation.service.SearchService;
import org.apache.dubbo.config.annotation.DubboService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

@DubboService(version = "1.0.0")
public class QuotationSearchStandIn implements SearchService {
    static final String SUPPLIER = "GDS1";
    /** Offer detail of the latest searches by trace id; QuotationOfferStandIn reads it. */
    static final Map<String, SearchOfferDetail> DETAILS = Collections.synchronizedMap(new LinkedHashMap<String, SearchOfferDetail>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SearchOfferDetail> eldest) {
            return size() > 200;
        }
    });
    private static final String[] CARRIERS = {"CA", "MU", "CZ", "UA", "LH", "BA"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public ResponseData<SearchResponse> search(FlightSearchRequest req) {
        List<Route> routes = req.getRoutes();
        if (routes == null || routes.isEmpty() || req.getAdtNum() == null || req.getAdtNum() < 1) {
            return ResponseData.error(400, "routes and at least one adult are required");
        }
        String trace = UUID.randomUUID().toString().replace("-", "");
        String cur = req.getCurrency() == null ? "USD" : req.getCurrency();
        String offerId = "O" + trace.substring(0, 8);
        String journeyType = routes.size() == 1 ? JourneyType.OW.getType()
                : routes.size() == 2 && Objects.equals(routes.get(0).getOriCode(), routes.get(1).getDestCode()) ? JourneyType.RT.getType() : JourneyType.MULTI.getType();
        SearchResponse resp = new SearchResponse();
        resp.setSearchRefTraceId(trace);
        resp.setFlights(new ArrayList<>());
        resp.setSegments(new ArrayList<>());
        resp.setServices(new ArrayList<>());
        List<Journey> journeys = new ArrayList<>();
        double fare = 0;
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            LocalDateTime dep;
            try {
                dep = LocalDate.parse(r.getDateTime().substring(0, 10)).atStartOfDay();
            } catch (RuntimeException e) {
                return ResponseData.error(400, "bad route date: " + r.getDateTime());
            }
            int h = Math.abs((r.getOriCode() + r.getDestCode()).hashCode());
            int hours = 1 + h % 13, minutes = h % 4 * 15;
            dep = dep.plusHours(6 + h % 14).plusMinutes(h % 12 * 5);
            String duration = hours + "H" + minutes + "M", flightNo = CARRIERS[h % CARRIERS.length] + (100 + h % 900);
            Segment s = new Segment();
            s.setSegmentId("S" + (i + 1));
            s.setMarketingFlightNo(flightNo);
            s.setOperatingFlightNo(flightNo);
            s.setDuration(duration);
            s.setDepCityCode(r.getOriCode());
            s.setDepCityName(r.getOriCode());
            s.setDepAirportCode(r.getOriCode());
            s.setDepAirportName(r.getOriCode());
            s.setDepDateTime(dep.format(TIME));
            s.setArrCityCode(r.getDestCode());
            s.setArrCityName(r.getDestCode());
            s.setArrAirportCode(r.getDestCode());
            s.setArrAirportName(r.getDestCode());
            s.setArrDateTime(dep.plusHours(hours).plusMinutes(minutes).format(TIME));
            resp.getSegments().add(s);
            Routing routing = new Routing();
            routing.setDepTime(s.getDepDateTime());
            routing.setArrTime(s.getArrDateTime());
            routing.setDuration(duration);
            Flight f = new Flight();
            f.setFlightId("F" + (i + 1));
            f.setRouting(routing);
            f.setSegmentRefs(Collections.singletonList(s.getSegmentId()));
            resp.getFlights().add(f);
            Journey j = new Journey();
            j.setJourneyType(journeyType);
            j.setFlightId(f.getFlightId());
            journeys.add(j);
            fare += 40 + hours * 55 + minutes;
        }
        if (!Objects.equals(req.getCabinGrade(), CabinGradeType.Economy.getType())) {
            fare *= 2.5;
        }
        Offer offer = new Offer();
        offer.setOfferId(offerId);
        offer.setOfferType("Basic");
        offer.setPrices(new ArrayList<>());
        offer.setServiceRefs(new ArrayList<>());
        offer.setPenalties(new ArrayList<>());
        List<OfferPricePolicyDetail> flightAdds = new ArrayList<>(), metaPayAdds = new ArrayList<>();
        OfferSupplier.Routing supplierRouting = new OfferSupplier.Routing();
        supplierRouting.setCurrency(cur);
        int[] counts = {req.getAdtNum(), n(req.getChdNum()), n(req.getInfNum())};
        double[] shares = {1, 0.75, 0.1};
        for (PassengerType pt : PassengerType.values()) {
            if (counts[pt.ordinal()] < 1) {
                continue;
            }
            BigDecimal net = r2(fare * shares[pt.ordinal()]), tax = r2(net.doubleValue() * 0.12);
            BigDecimal flightAdd = r2(net.doubleValue() * 0.05), metaPay = r2((net.doubleValue() + tax.doubleValue()) * 0.02);
            if (pt == PassengerType.ADT) {
                supplierRouting.setAdultPrice(net.doubleValue());
                supplierRouting.setAdultTax(tax.doubleValue());
            }
            Price p = new Price();
            p.setPassengerType(pt.getType());
            p.setGrossPrice(net.add(flightAdd).add(metaPay));
            p.setGrossTax(tax);
            p.setGrossTotalPrice(p.getGrossPrice().add(tax));
            offer.getPrices().add(p);
            flightAdds.add(add(pt, "flight markup 5%", flightAdd, cur));
            metaPayAdds.add(add(pt, "meta payment 2%", metaPay, cur));
            offer.getPenalties().add(penalty(pt, resp.getSegments(), "Refund", 1, r2(net.doubleValue() * 0.25)));
            offer.getPenalties().add(penalty(pt, resp.getSegments(), "Change", 2, r2(net.doubleValue() * 0.1)));
            String[][] allowances = {{"Checked_baggage", "Piece", "23"}, {"Carry-on_baggage", "Weight", "7"}};
            for (String[] a : allowances) {
                Specification spec = new Specification();
                spec.setBaggageType(a[1]);
                spec.setBaggagePiece(1);
                spec.setBaggageWeight(a[2]);
                Services sv = new Services();
                sv.setServiceId("SV" + (resp.getServices().size() + 1));
                sv.setServiceType(a[0]);
                sv.setServiceCategory("Baggage");
                sv.setServicePrice(BigDecimal.ZERO);
                sv.setPassengerType(pt);
                sv.setSpecification(spec);
                resp.getServices().add(sv);
                for (Segment s : resp.getSegments()) {
                    ServiceRef ref = new ServiceRef();
                    ref.setServiceId(sv.getServiceId());
                    ref.setSegmentId(s.getSegmentId());
                    ref.setPassengerType(pt.getType());
                    offer.getServiceRefs().add(ref);
                }
            }
        }
        Solution sol = new Solution();
        sol.setSolutionId("SL" + trace.substring(0, 8));
        sol.setSupplierCode(SUPPLIER);
        sol.setCurrency(cur);
        sol.setJourneys(journeys);
        sol.setOffers(Collections.singletonList(offer));
        resp.setSolutions(Collections.singletonList(sol));
        OfferSupplier supplier = new OfferSupplier();
        supplier.setRouting(supplierRouting);
        Map<PolicyType, List<OfferPricePolicyDetail>> adds = new EnumMap<>(PolicyType.class);
        adds.put(PolicyType.FLIGHT, flightAdds);
        adds.put(PolicyType.META_PAY, metaPayAdds);
        SearchRequestModel model = new SearchRequestModel();
        model.setOfferSupplierMap(new HashMap<>(Collections.singletonMap(offerId, supplier)));
        model.setOfferPolicyAddDetailMap(new HashMap<>(Collections.singletonMap(offerId, adds)));
        SearchOfferDetail detail = new SearchOfferDetail();
        detail.setSearchRequestModel(model);
        DETAILS.put(trace, detail);
        return ResponseData.success(resp);
    }

    private static int n(Integer v) {
        return v == null ? 0 : v;
    }

    private static BigDecimal r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    private static OfferPricePolicyDetail add(PassengerType pt, String detail, BigDecimal price, String cur) {
        OfferPricePolicyDetail d = new OfferPricePolicyDetail();
        d.setPassengerType(pt.getType());
        d.setPolicyDetail(detail);
        d.setAddPrice(price);
        d.setCurrency(cur);
        return d;
    }

    private static Penalties penalty(PassengerType pt, List<Segment> segments, String category, int type, BigDecimal fee) {
        Penalties.Passenger passenger = new Penalties.Passenger();
        passenger.setPassengerType(pt.getType());
        Penalties p = new Penalties();
        p.setPassengerType(passenger);
        p.setSegmentRefs(new ArrayList<>());
        segments.forEach(s -> p.getSegmentRefs().add(s.getSegmentId()));
        p.setPenaltyCategory(category);
        p.setPenaltyType(type);
        p.setRuleType(1);
        p.setPenaltyStatus("Allowed");
        p.setPenaltyFee(fee);
        p.setNoshowStatus("Allowed");
        p.setNoshowFee(fee.multiply(BigDecimal.valueOf(2)));
        p.setNoshowTime("2H");
        p.setDesc(category + " allowed for " + fee);
        return p;
    }
}
