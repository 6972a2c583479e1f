/*
 * Builds a diagnostic view of one flight search. It turns a self-test request into a quotation
 * search request and sets brand, meta and market on the shared platform context. It then calls the
 * remote search service, waits, and fetches that search's offer detail from the offer service,
 * retrying once. Each returned solution is mapped into flight, segment, baggage, fare-rule, markup
 * and cost entries, and the policy context adds traffic-control and on/off summaries. The search
 * must run first, because its trace id is the key for the offer-detail call, and the id-keyed
 * lookup maps built from the search response feed every later step.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.enums.LangEnum;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.runtime.PlatformContext;
import com.gloryfares.framework.core.runtime.ProductContext;
import com.gloryfares.framework.core.runtime.ProductContextHolder;
import com.gloryfares.framework.core.vo.ResponseData;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.pojo.flightSearch.Baggage;
import com.pribedor.airytrip.pojo.flightSearch.CostDetail;
import com.pribedor.airytrip.pojo.flightSearch.FareRule;
import com.pribedor.airytrip.pojo.flightSearch.FareRuleDetail;
import com.pribedor.airytrip.pojo.flightSearch.FlightParam;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchDetailReq;
import com.pribedor.airytrip.pojo.flightSearch.FlightSearchReq;
import com.pribedor.airytrip.pojo.flightSearch.JourneyDetail;
import com.pribedor.airytrip.pojo.flightSearch.MarkUp;
import com.pribedor.airytrip.pojo.flightSearch.MetaOnOff;
import com.pribedor.airytrip.pojo.flightSearch.MetaSupplierOnOff;
import com.pribedor.airytrip.pojo.flightSearch.MetaTrafficControl;
import com.pribedor.airytrip.pojo.flightSearch.OfferParam;
import com.pribedor.airytrip.pojo.flightSearch.SearchResponseParam;
import com.pribedor.airytrip.pojo.flightSearch.SolutionParam;
import com.pribedor.airytrip.pojo.flightSearch.SupplierOnOff;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import com.pribedor.airytrip.service.FlightService;
import com.pribedor.manager.model.data.JourneyType;
import com.pribedor.manager.model.data.RouteType;
import com.pribedor.quotation.model.context.PolicyContext;
import com.pribedor.quotation.model.context.SearchRequestModel;
import com.pribedor.quotation.model.context.enums.PolicyType;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.OfferSupplier;
import com.pribedor.quotation.model.offer.SearchOfferDetail;
import com.pribedor.quotation.model.offer.SearchOfferRequest;
import com.pribedor.quotation.model.productpackage.ProductPackageBaggage;
import com.pribedor.quotation.model.productpackage.ProductPackagePriceMarkUp;
import com.pribedor.quotation.model.productpackage.ProductPackageRefundChange;
import com.pribedor.quotation.model.productpackage.ProductPackageSegmentBaggage;
import com.pribedor.quotation.model.productpackage.RecordProductPackagePolicy;
import com.pribedor.quotation.model.productpackage.enums.ProductPackagePolicy;
import com.pribedor.quotation.model.request.FlightSearchRequest;
import com.pribedor.quotation.model.request.Route;
import com.pribedor.quotation.model.response.Flight;
import com.pribedor.quotation.model.response.Journey;
import com.pribedor.quotation.model.response.Offer;
import com.pribedor.quotation.model.response.Penalties;
import com.pribedor.quotation.model.response.Price;
import com.pribedor.quotation.model.response.Routing;
import com.pribedor.quotation.model.response.SearchResponse;
import com.pribedor.quotation.model.response.Segment;
import com.pribedor.quotation.model.response.ServiceRef;
import com.pribedor.quotation.model.response.Services;
import com.pribedor.quotation.model.response.Solution;
import com.pribedor.quotation.model.response.Specification;
import com.pribedor.quotation.service.OfferService;
import com.pribedor.quotation.service.SearchService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class FlightServiceImpl implements FlightService {
    private static final Logger log = LoggerFactory.getLogger(FlightServiceImpl.class);

    private final Logger logger = LoggerFactory.getLogger(FlightServiceImpl.class);


    protected final CommonLogger commonLogger = CommonLoggerFactory.getLogger(this.getClass());
    /**
     * Captures the digits in front of "H" in a duration text such as "2H30M". extractNumber uses
     * it to add up hours across multi-journey solutions, and MINUTE_PATTERN does the same for the
     * digits in front of "M".
     */
    private final String HOUR_PATTERN = "(\\d+)H";
    private final String MINUTE_PATTERN = "(\\d+)M";


    /**
     * Remote Dubbo service references. check = false lets the application start even when no
     * provider is available yet. The version must match the one the provider exports, or the
     * reference finds no provider.
     */
    @DubboReference(check = false, version = "1.0.0")
    private SearchService flightSearchService;

    @DubboReference(check = false, version = "1.0.0")
    private OfferService offerService;

    /**
     * Runs the whole pipeline in one call. It returns an error response when the brand/meta/market
     * text is malformed or when either remote call reports a non-zero code. Otherwise it returns a
     * SearchResponseParam, which stays empty apart from defaults when the search yields no
     * solutions.
     */
    @Override
    public ResponseData<SearchResponseParam> flightSearchForSelfTest(FlightSearchReq flightSearchRequest) {
        // The start time feeds the elapsed-time log at the end. That figure includes the
        // deliberate waits before the offer-detail call.
        long start = System.currentTimeMillis();
        FlightSearchRequest searchRequest = new FlightSearchRequest();
        searchRequest.setAdtNum(flightSearchRequest.getAdtNum());
        searchRequest.setChdNum(flightSearchRequest.getChdNum());
        searchRequest.setCurrency(flightSearchRequest.getCurrency());
        searchRequest.setInfNum(flightSearchRequest.getInfNum());
        // Every search has an outbound city-to-city route built from the departure and arrival
        // city codes and the departure date.
        List<Route> routes = new ArrayList<>();
        Route route = new Route();
        route.setDateTime(flightSearchRequest.getDepDate());
        route.setOriCode(flightSearchRequest.getDepCityCode());
        route.setOriType(RouteType.CITY.getType());
        route.setDestCode(flightSearchRequest.getArrCityCode());
        route.setDestType(RouteType.CITY.getType());
        routes.add(route);
        // Trip type 2 adds a second route that swaps origin and destination and uses the return
        // date. Any other trip type sends only the outbound route.
        if (Objects.equals(2, flightSearchRequest.getTripType())) {
            Route routeReturn = new Route();
            routeReturn.setDateTime(flightSearchRequest.getRetDate());
            routeReturn.setOriCode(flightSearchRequest.getArrCityCode());
            routeReturn.setOriType(RouteType.CITY.getType());
            routeReturn.setDestCode(flightSearchRequest.getDepCityCode());
            routeReturn.setDestType(RouteType.CITY.getType());
            routes.add(routeReturn);
        }
        searchRequest.setRoutes(routes);
        searchRequest.setCabinGrade(flightSearchRequest.getCabinGrade());
        searchRequest.setTripType(flightSearchRequest.getTripType());
        String currency = flightSearchRequest.getCurrency();
        // The brand, meta and market below are written into the platform context held by
        // ProductContextHolder, so they are in place before the search call that follows.
        ProductContext productContext = ProductContextHolder.getProductContext();
        PlatformContext platformContext = productContext.getPlatformContext();
        try {
            // The text must hold at least three underscore-separated parts, read as brand, meta
            // and market in that order, e.g. "A_B_C". Any parts after the third are ignored. A
            // null value or fewer than three parts throws inside the try, and the method returns
            // error 50001 without searching.
            String[] brandMetaMarket = flightSearchRequest.getBrandMetaMarket().split("_");
            platformContext.setLang(LangEnum.ENGLISH.getMsg());
            platformContext.setBrand(brandMetaMarket[0]);
            platformContext.setMeta(brandMetaMarket[1]);
            platformContext.setMarket(brandMetaMarket[2]);
        } catch (Exception  e) {
            return ResponseData.error(50001, "请确认meta信息参数的正确性");
        }
        // A non-zero code from the search service is passed back to the caller with its message,
        // and nothing further is built.
        ResponseData<SearchResponse> search = flightSearchService.search(searchRequest);
        if (!Objects.equals(search.getCode(), 0)) {
            logger.error("FlightSearchController,flightSearchForSelfTest, flightSearchForSelfTest接口报错，请排查...");
            return ResponseData.error(search.getCode(), search.getMsg());
        }
        SearchResponse searchResponseData = search.getData();
        // Id-keyed lookups for flights, segments and services, built once from the search
        // response. The merge function keeps the first entry when an id repeats. Every
        // journey-type branch, the baggage and fare-rule steps, and getSegments all read from
        // these maps.
        Map<String, Flight> keyFlightIdValue = searchResponseData.getFlights().stream().collect(Collectors.toMap(Flight::getFlightId, Function.identity(), (v1, v2) -> v1));
        Map<String, Segment> keySegmentIdValue = searchResponseData.getSegments().stream().collect(Collectors.toMap(Segment::getSegmentId, Function.identity(), (v1, v2) -> v1));
        Map<String, Services> keyServiceIdValue = searchResponseData.getServices().stream().collect(Collectors.toMap(Services::getServiceId, Function.identity(), (v1, v2) -> v1));
        SearchResponseParam sr = new SearchResponseParam();
        if (!CollectionUtils.isEmpty(searchResponseData.getSolutions())) {
            // The offer-detail request carries the search's trace id, so the offer service returns
            // the pricing context of this exact search. The same id is echoed in the response.
            SearchOfferRequest offerRequest = new SearchOfferRequest();
            offerRequest.setRefTraceId(searchResponseData.getSearchRefTraceId());
            sr.setSearchRefTraceId(searchResponseData.getSearchRefTraceId());
            try {
                // Waits 3000 ms before the first offer-detail call. If that call returns a
                // non-zero code, the method waits 2000 ms and tries once more, and a second
                // failure ends the method with that code. An interrupted wait is only logged, and
                // processing carries on.
                Thread.sleep(3000);
                log.info("FlightServiceImpl类,flightSearchForSelfTest方法,sleep 3秒 ...{}", searchResponseData.getSearchRefTraceId());
            } catch (InterruptedException e) {
                log.error("FlightServiceImpl类,flightSearchForSelfTest方法, sleep ...500", e);
            }
            ResponseData<SearchOfferDetail> customizationOfferResult = offerService.getCustomizationOfferResultFromSearch(offerRequest);
            log.info("自测用-FlightServiceImpl类,flightSearchForSelfTest方法,[flightSearchRequest]:{}", JSON.toJSONString(customizationOfferResult));
            if (!Objects.equals(customizationOfferResult.getCode(), 0)) {
                try {
                    Thread.sleep(2000);
                    log.info("FlightServiceImpl类,flightSearchForSelfTest方法,再 sleep 5秒 ...");
                } catch (InterruptedException e) {
                    log.error("FlightServiceImpl类,flightSearchForSelfTest方法, sleep ...500", e);
                }
                customizationOfferResult = offerService.getCustomizationOfferResultFromSearch(offerRequest);
                if (!Objects.equals(customizationOfferResult.getCode(), 0)) {
                    logger.error("FlightSearchController,getCustomizationOfferResultFromSearch, ResultFromSearch接口报错，请排查...");
                    return ResponseData.error(customizationOfferResult.getCode(), customizationOfferResult.getMsg());
                } else {
                    log.info("FlightServiceImpl类,flightSearchForSelfTest方法,详情获取 end, 组装 ... ");
                }
            }
            // The search request model supplies two things used for every solution below:
            // offerSupplierMap, which holds supplier cost per offer id, and policyContext, which
            // holds product-package policies plus the traffic and on/off records.
            SearchOfferDetail searchOfferDetail = customizationOfferResult.getData();
            SearchRequestModel searchRequestModel = searchOfferDetail.getSearchRequestModel();
            Map<String, OfferSupplier> offerSupplierMap = searchRequestModel.getOfferSupplierMap();
            PolicyContext policyContext = searchRequestModel.getPolicyContext();
            List<SolutionParam> solutionParams = new ArrayList<>();

            for (Solution sp : searchResponseData.getSolutions()) {
                SolutionParam solutionParam = new SolutionParam();
                List<FlightParam> flightParams = new ArrayList<>();
                solutionParam.setFlightParams(flightParams);
                // Finds the cheapest adult price across all offers of the solution. peek
                // permanently rewrites each Price's passenger type to "<type>_<offerId>", e.g.
                // "ADT" in offer O1 becomes "ADT_O1". That lets the split below recover the owning
                // offer id. The rewrite stays on the shared Price objects, and the later per-offer
                // adult filter still matches because the text keeps its "ADT" prefix. Prices are
                // sorted by gross total ascending, so the first entry is the cheapest.
                List<Price> adtPrices = sp.getOffers().stream().flatMap(of -> of.getPrices().stream().peek(p -> p.setPassengerType(p.getPassengerType() + "_" + of.getOfferId())))
                        .filter(p -> p.getPassengerType().startsWith("ADT")).sorted(Comparator.comparing(Price::getGrossTotalPrice))
                        .collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(adtPrices)) {
                    Price price = adtPrices.get(0);
                    String[] priceOfferId = price.getPassengerType().split("_");
                    BigDecimal grossPrice = price.getGrossPrice();
                    // The solution price is the gross price of that cheapest adult fare, not its
                    // gross total.
                    solutionParam.setPrice(String.valueOf(grossPrice));
                    // Profit is set only when the cheapest price's offer has an entry in
                    // offerSupplierMap. It is gross price minus the supplier adult price, e.g.
                    // 120.00 - 100.0 = "20.00".
                    OfferSupplier offerSupplier = offerSupplierMap.get(priceOfferId[1]);
                    if (Objects.nonNull(offerSupplier)) {
                        BigDecimal basePrice = BigDecimal.valueOf(offerSupplier.getRouting().getAdultPrice().doubleValue());
                        solutionParam.setProfit(grossPrice.subtract(basePrice).toString());
                    }
                }
                solutionParam.setCurrency(sp.getCurrency());
                // The journey type of the first journey picks the layout. MULTI collapses all
                // journeys into one FlightParam, which runs from the first journey's departure to
                // the last journey's arrival and holds every segment in journey order.
                if (Objects.equals(sp.getJourneys().get(0).getJourneyType(), JourneyType.MULTI.getType())) {
                    Journey journeyStart = sp.getJourneys().get(0);
                    Journey journeyEnd = sp.getJourneys().get(sp.getJourneys().size() - 1);
                    String flightStartId = journeyStart.getFlightId();
                    Flight flightStart = keyFlightIdValue.get(flightStartId);
                    String flightEndId = journeyEnd.getFlightId();
                    Flight flightEnd = keyFlightIdValue.get(flightEndId);
                    Routing routing = flightStart.getRouting();
                    Routing routingEnd = flightEnd.getRouting();
                    FlightParam flightParam = new FlightParam();
                    flightParams.add(flightParam);
                    flightParam.setDepDateTime(routing.getDepTime());
                    flightParam.setArrDateTime(routingEnd.getArrTime());
                    String duration = "";
                    int hours = 0;
                    int minutes = 0;
                    List<String> segmentRefsAll = new ArrayList<>();
                    // Hours and minutes are added up separately and never carried over. For
                    // "2H30M" and "1H45M" this gives hours 3 and minutes 75, so the duration is
                    // "3H75M". A zero part is left out, e.g. "45M", and both parts zero give an
                    // empty duration.
                    for (Journey journey : sp.getJourneys()) {
                        Flight flightInfo = keyFlightIdValue.get(journey.getFlightId());
                        hours += extractNumber(flightInfo.getRouting().getDuration(), HOUR_PATTERN);
                        minutes += extractNumber(flightInfo.getRouting().getDuration(), MINUTE_PATTERN);
                        List<String> segmentRefs = flightInfo.getSegmentRefs();
                        segmentRefsAll.addAll(segmentRefs);
                    }
                    if (hours != 0) {
                        duration = hours + "H";
                    }
                    if (minutes != 0) {
                        duration += minutes + "M";
                    }
                    flightParam.setDuration(duration);
                    List<com.pribedor.airytrip.pojo.flightSearch.Segment> segments = getSegments(keySegmentIdValue, segmentRefsAll);
                    flightParam.setSegments(segments);
                    flightParam.setSupplier(sp.getSupplierCode());
                } else if (Objects.equals(sp.getJourneys().get(0).getJourneyType(), JourneyType.RT.getType())) {
                    FlightParam flightParamR = new FlightParam();
                    FlightParam flightParamT = new FlightParam();
                    flightParams.add(flightParamR);
                    flightParams.add(flightParamT);
                    Journey journeyR = sp.getJourneys().get(0);
                    Journey journeyT = sp.getJourneys().get(sp.getJourneys().size() - 1);
                    String flightIdR = journeyR.getFlightId();
                    String flightIdT = journeyT.getFlightId();
                    Flight flightR = keyFlightIdValue.get(flightIdR);
                    Flight flightT = keyFlightIdValue.get(flightIdT);
                    Routing routingR = flightR.getRouting();
                    Routing routingT = flightT.getRouting();
                    flightParamR.setDepDateTime(routingR.getDepTime());
                    flightParamR.setArrDateTime(routingR.getArrTime());
                    flightParamR.setDuration(routingR.getDuration());
                    flightParamT.setDepDateTime(routingT.getDepTime());
                    flightParamT.setArrDateTime(routingT.getArrTime());
                    flightParamT.setDuration(routingT.getDuration());
                    List<com.pribedor.airytrip.pojo.flightSearch.Segment> segmentsR = getSegments(keySegmentIdValue, flightR.getSegmentRefs());
                    List<com.pribedor.airytrip.pojo.flightSearch.Segment> segmentsT = getSegments(keySegmentIdValue, flightT.getSegmentRefs());
                    flightParamR.setSegments(segmentsR);
                    flightParamT.setSegments(segmentsT);
                    flightParamR.setSupplier(sp.getSupplierCode());
                    flightParamT.setSupplier(sp.getSupplierCode());
                } else {
                    FlightParam flightParam = new FlightParam();
                    flightParams.add(flightParam);
                    Journey journey = sp.getJourneys().get(0);
                    String flightId = journey.getFlightId();
                    Flight flight = keyFlightIdValue.get(flightId);
                    Routing routing = flight.getRouting();
                    flightParam.setDepDateTime(routing.getDepTime());
                    flightParam.setArrDateTime(routing.getArrTime());
                    flightParam.setDuration(routing.getDuration());
                    List<com.pribedor.airytrip.pojo.flightSearch.Segment> segments = getSegments(keySegmentIdValue, flight.getSegmentRefs());
                    flightParam.setSegments(segments);
                    flightParam.setSupplier(sp.getSupplierCode());
                }
                solutionParam.setSolutionId(sp.getSolutionId());
                // The offer ids are listed in the order of the solution's offers, which is also
                // the order of the OfferParams built below.
                solutionParam.setOfferIds(sp.getOffers().stream().map(Offer::getOfferId).collect(Collectors.toList()));
                solutionParam.setCurrencyCode("");
                solutionParams.add(solutionParam);
                // The offer lookup is used further down to copy each offer's type. The merge
                // function keeps the first offer when an id repeats.
                Map<String, Offer> keyOfferIdValue = sp.getOffers().stream().collect(Collectors.toMap(Offer::getOfferId, Function.identity(), (v1, v2) -> v1));
                Map<String, Map<ProductPackagePolicy, RecordProductPackagePolicy>> productPackageMaps = policyContext.getProductPackageMaps();
                List<OfferParam> sdrs = new ArrayList<>(sp.getOffers().size());
                // Builds one OfferParam per offer. Every offer in a solution shares that
                // solution's FlightParams and segments, but its services, penalties, policies and
                // prices are its own.
                for (Offer offerInfo : sp.getOffers()) {
                    String offerId = offerInfo.getOfferId();
                    // The insertion-ordered map starts with "type" = "supplier", then maps every
                    // segment's "DEP-ARR" airport pair to the solution's supplier code. A pair
                    // that appears twice keeps a single key.
                    Map<String, String> offerTypes = new LinkedHashMap<>();
                    offerTypes.put("type", "supplier");
                    List<com.pribedor.airytrip.pojo.flightSearch.Segment> segmentsAlls = new ArrayList<>();
                    for (FlightParam flightParam : solutionParam.getFlightParams()) {
                        segmentsAlls.addAll(flightParam.getSegments());
                        for (com.pribedor.airytrip.pojo.flightSearch.Segment segment : flightParam.getSegments()) {
                            offerTypes.put(segment.getDepAirportCode() + "-" + segment.getArrAirportCode(), sp.getSupplierCode());
                        }
                    }
                    // Copies each referenced service rather than editing the shared Services from
                    // the lookup. The copy's id temporarily packs
                    // "serviceId,segmentId;passengerType", e.g. "S1,SEG2;ADT", and the baggage
                    // loop below splits it back apart.
                    List<Services> services = new ArrayList<>();
                    for (ServiceRef serviceRef : offerInfo.getServiceRefs()) {
                        Services s = keyServiceIdValue.get(serviceRef.getServiceId());
                        Services sNew = new Services();
                        sNew.setServiceType(s.getServiceType());
                        sNew.setServiceCategory(s.getServiceCategory());
                        sNew.setServiceId(s.getServiceId() + "," + serviceRef.getSegmentId() + ";" + serviceRef.getPassengerType());
                        sNew.setServicePrice(s.getServicePrice());
                        sNew.setSpecification(s.getSpecification());
                        services.add(sNew);
                    }
                    // Three baggage rows for ADT, CHD and INF. Each passenger-type text
                    // temporarily packs "type;item list", which the loop below splits.
                    List<Baggage> baggages = new ArrayList<>();
                    Baggage baggagePersonalitem = new Baggage();
                    baggagePersonalitem.setPassengerType("ADT;Personal_Item,Carry-on_baggage,Checked_baggage");
                    baggagePersonalitem.setDetails(new ArrayList<>());
                    Baggage baggageCarryOn = new Baggage();
                    baggageCarryOn.setPassengerType("CHD;Personal_Item,Carry-on_baggage,Checked_baggage");
                    baggageCarryOn.setDetails(new ArrayList<>());
                    Baggage baggageChecked = new Baggage();
                    baggageChecked.setPassengerType("INF;Personal_Item,Carry-on_baggage,Checked_baggage");
                    baggageChecked.setDetails(new ArrayList<>());
                    baggages.add(baggagePersonalitem);
                    baggages.add(baggageCarryOn);
                    baggages.add(baggageChecked);
                    // Splitting turns each passenger type back into "ADT", "CHD" or "INF". Each
                    // row gets three detail maps in the fixed order Personal Item, Carry-on
                    // baggage, Checked baggage. Each map has its "Type" label first, then every
                    // segment's airport pair set to "Unknow". The matching below relies on this
                    // order through indexes 0, 1 and 2.
                    for (Baggage baggage : baggages) {
                        String[] baggageSplit = baggage.getPassengerType().split(";");
                        baggage.setPassengerType(baggageSplit[0]);
                        for (String type : baggageSplit[1].split(",")) {
                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("Type", type.replace("_", " "));
                            for (com.pribedor.airytrip.pojo.flightSearch.Segment segmentsAll : segmentsAlls) {
                                map.put(segmentsAll.getDepAirportCode() + "-" + segmentsAll.getArrAirportCode(), "Unknow");
                            }
                            baggage.getDetails().add(map);
                        }
                    }
                    // Unpacks each service's id, segment id and passenger type, and restores the
                    // plain service id. It then builds the cell value: a "Piece" type gives
                    // "pieces*weight", e.g. 2 and "23KG" become "2*23KG", and any other type gives
                    // the weight alone. A service id containing "ProductPackage" gets " Package"
                    // appended.
                    for (Services service : services) {
                        String[] serviceInfo = service.getServiceId().split(";");
                        String[] ids = serviceInfo[0].split(",");
                        String serviceId = ids[0];
                        service.setServiceId(serviceId);
                        String segmentId = ids[1];
                        Segment segment = keySegmentIdValue.get(segmentId);
                        Specification specification = service.getSpecification();
                        String baggageWeight = specification.getBaggageWeight();
                        Integer baggagePiece = specification.getBaggagePiece();
                        String baggageType = specification.getBaggageType();
                        String value = "";
                        if (Objects.equals(baggageType, "Piece")) {
                            value = baggagePiece + "*" + baggageWeight;
                        } else {
                            value = baggageWeight;
                        }
                        String passagerCate = serviceInfo[1];
                        // The service overwrites the "Unknow" cell for its segment's airport pair
                        // in the row of its passenger type. Its service type picks the detail map.
                        // A passenger type outside ADT/CHD/INF, or a service type outside the
                        // three known names, leaves the table unchanged.
                        List<Baggage> baggageInfo = baggages.stream().filter(b -> Objects.equals(b.getPassengerType(), passagerCate)).collect(Collectors.toList());
                        if (!CollectionUtils.isEmpty(baggageInfo)) {
                            Baggage baggageHas = baggageInfo.get(0);
                            List<Map<String, String>> details = baggageHas.getDetails();
                            Map<String, String> stringStringMap = null;
                            if (Objects.equals(service.getServiceType(), "Personal_Item")) {
                                stringStringMap = details.get(0);
                            }
                            if (Objects.equals(service.getServiceType(), "Carry-on_baggage")) {
                                stringStringMap = details.get(1);
                            }
                            if (Objects.equals(service.getServiceType(), "Checked_baggage")) {
                                stringStringMap = details.get(2);
                            }
                            if (Objects.nonNull(stringStringMap)) {
                                stringStringMap.put(segment.getDepAirportCode() + "-" + segment.getArrAirportCode(),
                                        service.getServiceId().contains("ProductPackage") ? value + " Package" : value);
                            }

                        }
                    }

                    // Merges penalties into fare rules by passenger type and shared segments. A
                    // penalty over PEK-SHA then SHA-CAN builds "PEK-SHA;SHA-CAN". If an existing
                    // rule of the same passenger type already contains any of those pairs (a
                    // substring test on its joined text), the missing pairs are appended to that
                    // rule and the penalty becomes one more detail of it. Otherwise a new rule is
                    // started with this penalty as its first detail.
                    List<FareRule> fareRules = new ArrayList<>();
                    for (Penalties penalty : offerInfo.getPenalties()) {
                        FareRule ref = null;
                        String codeAll = null;
                        for (String segmentRef : penalty.getSegmentRefs()) {
                            Segment segment = keySegmentIdValue.get(segmentRef);
                            String code = segment.getDepAirportCode() + "-" + segment.getArrAirportCode();
                            if (StringUtils.isNotEmpty(codeAll)) {
                                codeAll += (";" + code);
                            } else {
                                codeAll = code;
                            }
                            if (ref == null) {
                                for (FareRule fareRule : fareRules) {
                                    //判断是否包含同样的航段
                                    if (fareRule.getSegment().contains(code) && Objects.equals(fareRule.getPassengerType(), penalty.getPassengerType().getPassengerType())) {
                                        ref = fareRule;
                                        break;
                                    }
                                }
                            }
                        }
                        if (ref != null) {
                            for (String segmentRef : penalty.getSegmentRefs()) {
                                Segment segment = keySegmentIdValue.get(segmentRef);
                                String code = segment.getDepAirportCode() + "-" + segment.getArrAirportCode();
                                if (!ref.getSegment().contains(code)) {
                                    ref.setSegment(ref.getSegment() + (";" + code));
                                }
                            }
                        }
                        if (ref != null) {
                            getRuleDetails(penalty, ref.getRuleDetails());
                        } else {
                            FareRule adtFareRule = new FareRule();
                            adtFareRule.setPassengerType(penalty.getPassengerType().getPassengerType());
                            adtFareRule.setSegment(codeAll);
                            List<FareRuleDetail> ruleDetails = new ArrayList<>();
                            getRuleDetails(penalty, ruleDetails);
                            adtFareRule.setRuleDetails(ruleDetails);
                            fareRules.add(adtFareRule);
                        }
                    }

                    // The policy add-ons are looked up by offer id and then by policy type. The
                    // adult FLIGHT add prices are summed as doubles and the request currency
                    // appended, e.g. 5 and 3 give "8.0USD". With no FLIGHT entry, the flight
                    // markup is left unset.
                    Map<PolicyType, List<OfferPricePolicyDetail>> policyTypeListMap = searchRequestModel.getOfferPolicyAddDetailMap().get(offerId);
                    List<OfferPricePolicyDetail> offerPricePolicyFlightDetails = policyTypeListMap.get(PolicyType.FLIGHT);
                    MarkUp markUp = new MarkUp();

                    if (Objects.nonNull(offerPricePolicyFlightDetails)) {
                        double adtFlightPrice = offerPricePolicyFlightDetails.stream().filter(fd -> Objects.equals(fd.getPassengerType(), "ADT")).mapToDouble(fd -> fd.getAddPrice().doubleValue()).sum();
                        markUp.setFlight(adtFlightPrice + currency);
                    }
                    // Adult META_PAY add prices are summed the same way, and the total is shown
                    // further down as the meta gateway markup.
                    List<OfferPricePolicyDetail> offerPricePolicyMetaPayDetails = policyTypeListMap.get(PolicyType.META_PAY);
                    double adtMetaPayPrice = offerPricePolicyMetaPayDetails.stream().filter(fd -> Objects.equals(fd.getPassengerType(), "ADT")).mapToDouble(fd -> fd.getAddPrice().doubleValue()).sum();

                    // The adult prices of this offer still match after the earlier passenger-type
                    // rewrite. The first match supplies ticket, tax and total for the markup.
                    List<Price> prices = offerInfo.getPrices().stream().filter(pr -> pr.getPassengerType().startsWith("ADT")).collect(Collectors.toList());
                    OfferParam sdr = new OfferParam();
                    CostDetail costDetail = CostDetail.builder().build();
                    // The baggage margin, refund-change price and baggage quote all default to 0.
                    // They keep that value when this offer has no product-package policies, so
                    // they add nothing to the cost below.
                    double baggageSum = 0.0;
                    double flexReSum = 0.0;
                    double getAddPriceQuote = 0.0;
                    // Product-package policies for this offer, keyed by policy kind, are cast to
                    // their concrete package types. PackageLevelMarkup sets the offer markup.
                    // RefundChange sets the flex markup, its adult price enters the cost total,
                    // and its adult cost price is recorded.
                    if (!CollectionUtils.isEmpty(productPackageMaps)) {
                        Map<ProductPackagePolicy, RecordProductPackagePolicy> productPackagePolicyRecordProductPackagePolicyMap = productPackageMaps.get(offerId);
                        if (!CollectionUtils.isEmpty(productPackagePolicyRecordProductPackagePolicyMap)) {
                            ProductPackageBaggage productPackageBaggage = (ProductPackageBaggage) productPackagePolicyRecordProductPackagePolicyMap.get(ProductPackagePolicy.Baggage);
                            ProductPackagePriceMarkUp productPackagePriceMarkUp = (ProductPackagePriceMarkUp) productPackagePolicyRecordProductPackagePolicyMap.get(ProductPackagePolicy.PackageLevelMarkup);
                            if (productPackagePriceMarkUp != null) {
                                markUp.setOffer(productPackagePriceMarkUp.getAdtPrice().toString() + currency);
                            }
                            ProductPackageRefundChange productPackageRefundChange = (ProductPackageRefundChange) productPackagePolicyRecordProductPackagePolicyMap.get(ProductPackagePolicy.RefundChange);
                            if (productPackageRefundChange != null) {
                                markUp.setFlexRe(productPackageRefundChange.getAdtPrice().toString() + currency);
                                flexReSum = productPackageRefundChange.getAdtPrice().doubleValue();

                                costDetail.setFlexRe(productPackageRefundChange.getAdtCostPrice().toString() + currency);
                            }
                            // For adult segment baggage, the baggage cost is the sum of the after
                            // prices minus the sum of the quote prices, e.g. 30 - 20 = 10.0, with
                            // the first entry's currency appended. The quote sum itself becomes
                            // the baggage markup.
                            List<ProductPackageSegmentBaggage> adts = productPackageBaggage.getPackageSegmentBaggageList().stream().filter(psb -> Objects.equals(psb.getPassengerType(), "ADT")).collect(Collectors.toList());
                            if (!CollectionUtils.isEmpty(adts)) {
                                double getAddPriceAfter = adts.stream().map(ProductPackageSegmentBaggage::getPreSaleBaggage).mapToDouble(psb -> psb.getAddPriceAfter().doubleValue()).sum();
                                getAddPriceQuote = adts.stream().map(ProductPackageSegmentBaggage::getPreSaleBaggage).mapToDouble(psb -> psb.getAddPriceQuote().doubleValue()).sum();


                                baggageSum = getAddPriceAfter - getAddPriceQuote;
                                costDetail.setBaggage(baggageSum + adts.get(0).getCurrency());


                            }
                        }
                    }
                    // The cost total is the supplier's adult price plus adult tax plus the baggage
                    // margin plus the refund-change price, e.g. 100 + 20 + 10 + 5 = 135.0. Without
                    // a supplier entry for the offer, the total stays 0 for the profit below and
                    // the cost-detail total is not set.
                    double getTotal = 0.0;
                    OfferSupplier offerSupplier = offerSupplierMap.get(offerId);
                    if (Objects.nonNull(offerSupplier)) {
                        costDetail.setFlightTicket(offerSupplier.getRouting().getAdultPrice() + offerSupplier.getRouting().getCurrency());
                        costDetail.setFlightTax(offerSupplier.getRouting().getAdultTax() + offerSupplier.getRouting().getCurrency());
                        getTotal = offerSupplier.getRouting().getAdultPrice() + offerSupplier.getRouting().getAdultTax() + baggageSum + flexReSum;
                        costDetail.setTotal(getTotal + currency);
                    }
                    if (keyOfferIdValue != null) {
                        Offer offer = keyOfferIdValue.get(offerId);
                        sdr.setOfferType(String.valueOf(offer.getOfferType()));
                    }
                    // Ticket and tax are shown without a currency. Profit is the adult gross total
                    // minus the cost total computed above, e.g. 160 - 135.0 = 25.0, followed by
                    // the currency.
                    markUp.setBaggage(getAddPriceQuote + currency);
                    markUp.setMetaGateway(adtMetaPayPrice + currency);
                    markUp.setTicket(prices.get(0).getGrossPrice().toString());
                    markUp.setTax(prices.get(0).getGrossTax().toString());
                    markUp.setTotal(prices.get(0).getGrossTotalPrice() + currency);
                    markUp.setProfit(prices.get(0).getGrossTotalPrice().subtract(BigDecimal.valueOf(getTotal)) + currency);

                    sdr.setOfferId(offerId);
                    // The offer's cost repeats the cost-detail total, so it is null whenever no
                    // supplier entry was found.
                    sdr.setCost(costDetail.getTotal());
                    sdr.setMarkUp(markUp);
                    sdr.setCostDetail(costDetail);
                    sdr.setOfferTypes(offerTypes);
                    sdr.setBaggages(baggages);
                    sdr.setFareRules(fareRules);
                    sdrs.add(sdr);
                }
                solutionParam.setOfferParams(sdrs);
            }
            // The journey detail counts solutions and the offers across all of them. The solution
            // count is passed to the builder's "joutney" field.
            sr.setSolutions(solutionParams);
            List<Offer> allOffers = searchResponseData.getSolutions().stream().flatMap(s -> s.getOffers().stream()).collect(Collectors.toList());
            sr.setJourneyDetail(JourneyDetail.builder().joutney((long) searchResponseData.getSolutions().size()).offer((long) allOffers.size()).build());


            // With no traffic record, the control keeps its builder defaults. With one, route is
            // false, brand/meta/market is true only when the market list is non-empty, and
            // supplier lists the configured codes joined by commas.
            MetaTrafficControl metaTrafficControl = MetaTrafficControl.builder().build();
            MetaTrafficDto metaTrafficDto = policyContext.getMetaTrafficDto();
            if (Objects.nonNull(metaTrafficDto)) {
                metaTrafficControl.setRoute(Boolean.FALSE);
                metaTrafficControl.setBrandMetaMarket(Boolean.FALSE);
                if (!CollectionUtils.isEmpty(metaTrafficDto.getMarketList())) {
                    metaTrafficControl.setBrandMetaMarket(Boolean.TRUE);
                }
                if (!CollectionUtils.isEmpty(metaTrafficDto.getSupplierCodeList())) {
                    metaTrafficControl.setSupplier(String.join(",", metaTrafficDto.getSupplierCodeList()));
                }
            }
            sr.setMetaTrafficControl(metaTrafficControl);
            // Summarises supplier switches as "code: status" pairs joined by semicolons.
            List<SupplierOnOffDto> supplierOnOffDtos = policyContext.getSupplierOnOffDtos();
            sr.setSupplierOnOff(SupplierOnOff.builder().supplierOnOff(supplierOnOffDtos.stream().map(s -> s.getSupplierCode() + ": " + s.getSupplierStatus()).collect(Collectors.joining(";"))).build());
            // Renders the meta-supplier switch as "brand meta market| codes: status", with the
            // codes joined by commas. The meta switch below uses the same layout without the code
            // list.
            MetaSupplierDto metaSupplierDto = policyContext.getMetaSupplierDto();
            sr.setMetaSupplierOnOff(MetaSupplierOnOff.builder().metaSupplierOnOff(metaSupplierDto.getBrand() + " " + metaSupplierDto.getMetaCode() + " " +
                            metaSupplierDto.getMarket() + "| " + String.join(",", metaSupplierDto.getSupplierCodeList()) + ": " + metaSupplierDto.getMetaSupplierStatus())
                    .build());
            MetaOnOffDto metaOnOffDto = policyContext.getMetaOnOffDto();
            sr.setMetaOnOff(MetaOnOff.builder().metaOnOff(metaOnOffDto.getBrand() + " " + metaOnOffDto.getMetaCode() + " " + metaOnOffDto.getMarket() + ": " + metaOnOffDto.getMetaStatus()).build());
        }

        // When the search returned solutions, the logged time includes at least the 3000 ms wait
        // before the offer-detail call.
        logger.info("flightSearchForSelfTest time cost={} ", System.currentTimeMillis() - start);
        return ResponseData.success(sr);
    }

    private void getBaggagesMap(List<com.pribedor.airytrip.pojo.flightSearch.Segment> segmentsAlls, Services service, Segment segment, Map<String, String> map) {
        map.put("Type", service.getServiceType().replace("_", " "));
        for (com.pribedor.airytrip.pojo.flightSearch.Segment segmentsAll : segmentsAlls) {
            if (Objects.nonNull(segment) && Objects.equals(segmentsAll.getSegmentId(), segment.getSegmentId())) {
                Specification specification = service.getSpecification();
                String baggageWeight = specification.getBaggageWeight();
                Integer baggagePiece = specification.getBaggagePiece();
                String baggageType = specification.getBaggageType();
                String value = "";
                if (Objects.equals(baggageType, "Piece")) {
                    value = baggagePiece + "*" + baggageWeight;
                } else {
                    value = baggageWeight;
                }
                map.put(segmentsAll.getDepAirportCode() + "-" + segmentsAll.getArrAirportCode(), (service.getServiceId().contains("ProductPackage")) ? value + " Package" : value);
            } else {
                map.put(segmentsAll.getDepAirportCode() + "-" + segmentsAll.getArrAirportCode(), "Unknow");
            }
        }
    }

    /**
     * Copies one penalty's category, type, rule type, status, fees, no-show data and description
     * into a new detail. The detail is appended to the list it is given, which is either an
     * existing rule's list or a new rule's list.
     */
    private void getRuleDetails(Penalties penalty, List<FareRuleDetail> ruleDetails) {
        FareRuleDetail fareRuleDetail = new FareRuleDetail();
        fareRuleDetail.setPenaltyCategory(penalty.getPenaltyCategory());
        fareRuleDetail.setPenaltyType(penalty.getPenaltyType());
        fareRuleDetail.setRuleType(penalty.getRuleType());
        fareRuleDetail.setPenaltyStatus(penalty.getPenaltyStatus());
        fareRuleDetail.setPenaltyFee(penalty.getPenaltyFee());
        fareRuleDetail.setNoshowStatus(penalty.getNoshowStatus());
        fareRuleDetail.setNoshowFee(penalty.getNoshowFee());
        fareRuleDetail.setNoshowTime(penalty.getNoshowTime());
        fareRuleDetail.setDesc(penalty.getDesc());
        ruleDetails.add(fareRuleDetail);
    }

    /**
     * Resolves segment ids through the lookup map and copies each quotation segment into the
     * response segment type. The output follows the order of the ids, and an id listed twice
     * yields two copies.
     */
    private List<com.pribedor.airytrip.pojo.flightSearch.Segment> getSegments(Map<String, Segment> keySegmentIdValue, List<String> collectSegmentRefs) {
        List<com.pribedor.quotation.model.response.Segment> collectSegments = collectSegmentRefs.stream().map(keySegmentIdValue::get).collect(Collectors.toList());
        List<com.pribedor.airytrip.pojo.flightSearch.Segment> segments = new ArrayList<>(collectSegments.size());
        for (com.pribedor.quotation.model.response.Segment segment : collectSegments) {
            com.pribedor.airytrip.pojo.flightSearch.Segment seg = new com.pribedor.airytrip.pojo.flightSearch.Segment();
            seg.setSegmentId(segment.getSegmentId());
            seg.setMarketingFlightNo(segment.getMarketingFlightNo());
            seg.setOperatingFlightNo(segment.getOperatingFlightNo());
            seg.setDepCityCode(segment.getDepCityCode());
            seg.setDepCityName(segment.getDepCityName());
            seg.setDepAirportCode(segment.getDepAirportCode());
            seg.setDepAirportName(segment.getDepAirportName());
            seg.setDepDateTime(segment.getDepDateTime());
            seg.setArrDateTime(segment.getArrDateTime());
            seg.setArrCityCode(segment.getArrCityCode());
            seg.setArrCityName(segment.getArrCityName());
            seg.setArrAirportCode(segment.getArrAirportCode());
            seg.setArrAirportName(segment.getArrAirportName());
            seg.setDuration(segment.getDuration());
            segments.add(seg);
        }
        return segments;
    }

    /**
     * Returns the digits captured by the first match of the pattern, or 0 when there is no match.
     * For "2H30M", the hour pattern gives 2 and the minute pattern gives 30, while "45M" gives 0
     * hours. The pattern is compiled again on every call.
     */
    private int extractNumber(String input, String pattern) {
        int number = 0;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        if (m.find()) {
            String numberString = m.group(1); // 获取第一个括号中匹配到的字符串
            // 将字符串转换为整数
            number = Integer.parseInt(numberString);
        }
        return number;
    }

    @Override
    public ResponseData<List<OfferParam>> flightSearchDetailForSelfTest(FlightSearchDetailReq flightSearchDetailReq) {
        return ResponseData.success(null);
    }
}
