/*
 * Holds names and sizes for reading nested log documents: five log names, dotted field paths
 * rooted at parsed_json, short camelCase keys, capitalized labels for counts and rates, supplier
 * names and a few int limits. The dotted paths are made of segment names also defined here; for
 * example CHANGE is PARSED_JSON, BASE_RESPONSE, EXTENDED_INFO and PRICE_CHANGE joined with dots.
 * All members are compile-time constants that Java copies into the classes that read them, so a
 * changed value needs those classes recompiled.
 */
package com.pribedor.airytrip.service.impl.data.constant;

/**
 * Some constants hold identical text, such as KEY_TRIP and ONE_WAY_ROUND_TRIP, or
 * PARSED_JSON_STATUS and REPONSE_STATUS_KEY; they are compared by value, so either one of a pair
 * matches the same field.
 */
public class EsConstant {
    /**
     * Five names ending in _log, one each for search, verify, order, start-pay and pay.
     */
    public static final String SEARCH_DATA_LOG = "searchdata_log";
    public static final String VERIFY_DATA_LOG = "verifydata_log";
    public static final String ORDER_DATA_LOG = "orderdata_log";
    public static final String START_PAY_DATA_LOG = "startpaydata_log";
    public static final String PAY_DATA_LOG = "paydata_log";
    /**
     * Unlike the other paths this does not start with parsed_json; TIME_STAMP below is plain
     * "timestamp" without the @, so the two name different fields.
     */
    public static final String TIMESTAMP = "@timestamp";
    /**
     * Each platformContext path ends in the text of the matching PLATFORM_CONTEXT_* constant; for
     * example BRAND ends in PLATFORM_CONTEXT_BRAND, "brand".
     */
    public static final String BRAND = "parsed_json.platformContext.brand";
    public static final String META = "parsed_json.platformContext.meta";
    public static final String MARKET = "parsed_json.platformContext.market";
    public static final String CHANGE = "parsed_json.baseResponse.extendedInfo.priceChange";

    public static final String CID = "parsed_json.platformContext.cid";
    /**
     * Request paths are paired with short keys starting with "key", such as ADT_NUM with
     * KEY_ADT_NUM "keyAdtNum"; the short key is a separate name, not a shortened path.
     */
    public static final String ADT_NUM = "parsed_json.baseRequest.adtNum";
    public static final String KEY_ADT_NUM = "keyAdtNum";
    public static final String CHD_NUM = "parsed_json.baseRequest.chdNum";
    public static final String KEY_CHD_NUM = "keyChdNum";
    public static final String INF_NUM = "parsed_json.baseRequest.infNum";
    public static final String KEY_INF_NUM = "keyInfNum";
    public static final String PARSED_JSON_STATUS = "parsed_json.status";
    public static final String PARSED_SOLUTION_SIZE = "parsed_json.baseResponse.solutionSize";
    public static final String PARSED_JSON_REQTYPE = "parsed_json.reqType";
    public static final String PARSED_JSON_VERIFYAGAIN = "parsed_json.verifyAgain";
    /**
     * Despite its name this holds the same market path as MARKET, not the whole platformContext
     * object, so reading it returns only the market value.
     */
    public static final String PARSED_JSON_PLATFORMCONTEXT = "parsed_json.platformContext.market";
    public static final String META_PREVERIFY = "metaPreVerify";



    /**
     * Capitalized keys that differ in case from the lowercase segments, for example KEY_BRAND
     * "Brand" against PLATFORM_CONTEXT_BRAND "brand", so they cannot stand in for each other.
     */
    public static final String DATE = "Date";
    public static final String KEY_BRAND = "Brand";
    public static final String KEY_META = "Meta";
    public static final String KEY_MARKET = "Market";
    public static final String KEY_CID = "Cid";
    /**
     * Int limits with no unit stated; DOCUMENT_SIZE_VERITY, 300000, is five times DOCUMENT_SIZE,
     * 60000, and SIZE, 1000000, is the largest of them.
     */
    public static final int SIZE = 1000000;

    public static final int SELECT_SIZE = 150;
    public static final int TRIP_SIZE = 3;
    public static final int DOCUMENT_SIZE = 60000;
    public static final int DOCUMENT_SIZE_VERITY = 300000;
    public static final String KEY_FROM = "From";

    /**
     * Two route pairs exist: FROM and TO point at depCode and arrCode, while REQUEST_FROM_KEY and
     * REQUEST_TO_KEY point at oriCode and destCode, with REQUEST_FROM and REQUEST_TO holding just
     * those last segments.
     */
    public static final String FROM = "parsed_json.baseRequest.depCode";
    public static final String KEY_TO = "To";

    /**
     * Each KEY_SUPPLIER_CODE* short key has a SUPPLIER_CODE* path with the same suffix; all those
     * paths sit under baseResponse.supplierDetails and differ only in their last segment.
     */
    public static final String KEY_SUPPLIER_CODE = "supplierCode";
    public static final String KEY_SUPPLIER_CODE_GH = "supplierCodeGH";
    public static final String KEY_SUPPLIER_CODE_SJ = "supplierCodeSJ";
    public static final String KEY_SUPPLIER_CODE_GF = "supplierCodeGF";

    public static final String KEY_SUPPLIER_CODE_GF2 = "supplierCodeGF2";

    /**
     * Plain "status" is also the last segment of SUPPLIER_CODE_STATUS and of the
     * parsed_json.status path.
     */
    public static final String KEY_CODE_STATUS = "status";
    public static final String SUPPLIER_CODE = "parsed_json.baseResponse.supplierDetails.supplierCode";
    public static final String SUPPLIER_CODE_GH = "parsed_json.baseResponse.supplierDetails.gloryHolidayStatus";

    public static final String SUPPLIER_CODE_SJ = "parsed_json.baseResponse.supplierDetails.szjzlccStatus";
    public static final String SUPPLIER_CODE_GF = "parsed_json.baseResponse.supplierDetails.gloryFareStatus";

    public static final String SUPPLIER_CODE_GF2 = "parsed_json.baseResponse.supplierDetails.gloryFare2Status";

    public static final String SUPPLIER_CODE_STATUS = "parsed_json.baseResponse.supplierDetails.status";
    /**
     * An int rather than a field name, declared beside REPONSE_STATUS_KEY, whose path has the same
     * text as PARSED_JSON_STATUS.
     */
    public static final int REPONSE_STATUS = 0;
    public static final String REPONSE_STATUS_KEY = "parsed_json.status";
    public static final String REPONSE_MESSAGE_KEY = "parsed_json.msg";
    public static final String REQUEST_FROM_KEY = "parsed_json.baseRequest.oriCode";
    public static final String REQUEST_TO_KEY = "parsed_json.baseRequest.destCode";
    /**
     * One name in several forms: "verifyRefTraceId" alone here, the response path
     * RS_VERIFY_REFTRACE_ID, the request path RQ_VERIFY_REFTRACE_ID, and KEY_VERIFY_REFTRACE_ID
     * capitalized as "VerifyRefTraceId".
     */
    public static final String VERIFY_REFTRACE_ID = "verifyRefTraceId";
    public static final String USER_GROUP_CODE = "userGroupCode";
    public static final String RS_VERIFY_REFTRACE_ID = "parsed_json.baseResponse.verifyRefTraceId";
    public static final String REQUEST_FROM = "oriCode";
    public static final String REQUEST_TO = "destCode";
    /**
     * Built from PARSED_JSON, BASE_RESPONSE, SEGMENTS and MARKETING_CARRIER joined with dots.
     */
    public static final String MARKETING_CARRIER_KEY = "parsed_json.baseResponse.segments.marketingCarrier";
    public static final String TO = "parsed_json.baseRequest.arrCode";

    /**
     * Same text as ONE_WAY_ROUND_TRIP; TRIP below is the request path for the trip type itself.
     */
    public static final String KEY_TRIP = "Oneway_Roundtrip";


    /**
     * Short keys; REQUESTKEY is the dotted request path whose last segment equals KEY_REQUESTKEY.
     */
    public static final String KEY_REQUESTKEY = "requestKey";
    public static final String KEY_SEARCH_COUNT = "searchCount";
    public static final String SEARCH_TYPE = "all";
    public static final String TRIP = "parsed_json.baseRequest.tripType";
    public static final String REQUESTKEY = "parsed_json.baseRequest.requestKey";


    //search
    public static final String TOTAL_SEARCHES = "Total_Searches";

    /**
     * Labels in the search group pair a count with a rate, as SUCCESSFUL_SEARCHES with
     * SUCCESSFUL_SEARCH_RATE; they only name values and carry no numbers.
     */
    public static final String SUCCESSFUL_SEARCHES = "Successful_Searches";
    public static final String ID = "id";
    public static final String IDS = "ids";
    public static final String STACK_KEY = "stackKey";


    public static final String SUCCESSFUL_SEARCH_RATE = "Successful_Search_Rate";
    //verify
    public static final String TOTAL_NUMBER_OF_VERIFICATIONS = "Total_Number_of_Verifications";
    /**
     * Verification labels with camelCase keys mixed in; KEY_CHANGE holds the same "priceChange" as
     * PRICE_CHANGE.
     */
    public static final String CLICK_NUMBER_OF_VERIFICATIONS = "Click_Number_of_Verifications";

    public static final String FIRST_NUMBER_OF_VERIFICATIONS = "First_Number_of_Verifications";

    public static final String FIRST_SUCCESSFUL_VERIFICATIONS = "First_Successful_Verifications";
    public static final String SUCCESSFUL_VERIFICATIONS = "Successful_Verifications";

    public static final String SUCCESSFUL_VERIFICATIONS_RATE = "Successful_Verifications_Rate";

    public static final String KEY_CHANGE = "priceChange";

    public static final String CHANGE_RATE = "Change_Rate";

    public static final String ALL_PRICE = "allPrice";

    public static final String CHANGE_PRICE = "changePrice";

    public static final String CHANGE_SUCCESSFUL_RATE = "Change_Successful_Rate";
    //Order
    public static final String TOTAL_GENERATE_ORDERS = "Total_Generate_Orders";

    public static final String SUCCESSFUL_ORDER_GENERATIONS = "Successful_Order_Generations";

    public static final String SUCCESSFUL_ORDER_GENERATION_RATE = "Successful_Order_Generation_Rate";

    //Pay
    public static final String TOTAL_PAYMENT_REQUESTS = "Total_Payment_Requests";

    public static final String NUMBER_OF_ORDERS_REQUESTED_PAYMENT = "Number_of_Orders_Requested_Payment";

    public static final String SUCCESSFUL_PAYMENTS = "Successful_Payments";

    public static final String SUCCESSFUL_PAYMENT_RATE = "Successful_Payment_Rate";


    /**
     * Each of these three labels joins two stages: verification to generation, generation to
     * payment, and verification to payment.
     */
    public static final String VERIFICATION_GENERATION_RATE = "Verification_Generation_Rate";

    public static final String GENERATION_PAYMENT_RATE = "Generation_Payment_Rate";

    public static final String VERIFICATION_PAYMENT_RATE = "Verification_Payment_Rate";

    public static final String CHILD_INFO = "Child";

    public static final String PAYMENT_NO = "paymentNo";

    /**
     * CID_ALL is BRAND_ALL, META_ALL and MARKET_ALL joined with underscores,
     * "Brand_All_Meta_All_Market_All"; SUPPLIER_ALL uses a different case, "SUPPLIER_All".
     */
    public static final String BRAND_ALL = "Brand_All";

    public static final String META_ALL = "Meta_All";

    public static final String MARKET_ALL = "Market_All";

    public static final String CID_ALL = "Brand_All_Meta_All_Market_All";
    public static final String SUPPLIER_ALL = "SUPPLIER_All";

    /**
     * Mixed styles: STATUS is capitalized, SOLUTION_SIZE is camelCase and equals the last segment
     * of PARSED_SOLUTION_SIZE, and the rest are capitalized words joined without underscores.
     */
    public static final String STATUS = "Status";
    public static final String SOLUTION_SIZE = "solutionSize";
    public static final String META_SEARCHES = "MetaSearches";
    public static final String QUOTING_SUCCESS = "QuotingSuccess";
    public static final String EFFECTIVE_QUOTING_RATE = "EffectiveQuotingRate";

    public static final String SUPPLIER = "Supplier";
    public static final String SUPPLIER_NAME = "SupplierName";
    public static final String SUPPLIER_SUCCESS = "SupplierSuccess";

    /**
     * Four supplier names, each with a return label that appends "Success"; the numbering pairs
     * SUPPLIER3 with SUPPLIER_RETURN3 even though SUPPLIER_RETURN3 is declared after SUPPLIER4.
     */
    public static final String SUPPLIER1 = "GloryHoliday";
    public static final String SUPPLIER_RETURN1 = "GloryHolidaySuccess";
    public static final String SUPPLIER2 = "GloryFare";
    public static final String SUPPLIER_RETURN2 = "GloryFareSuccess";

    public static final String SUPPLIER3 = "GloryFare2";
    public static final String SUPPLIER4 = "SZJZLCC";

    public static final String SUPPLIER_RETURN3 = "GloryFare2Success";
    public static final String SUPPLIER_RETURN4 = "SZJZLCCSuccess";

    /**
     * Single segments of the dotted paths, so a nested object can be reached one level at a time;
     * PARSED_JSON, PLATFORM_CONTEXT and PLATFORM_CONTEXT_CID joined with dots give the CID path.
     */
    public static final String TIME_STAMP = "timestamp";
    public static final String PARSED_JSON = "parsed_json";
    public static final String PLATFORM_CONTEXT = "platformContext";
    public static final String BASE_REQUEST = "baseRequest";
    public static final String BASE_RESPONSE = "baseResponse";
    public static final String VERIFY_AGAIN = "verifyAgain";

    /**
     * MSG and REQ_TYPE equal the last segments of REPONSE_MESSAGE_KEY and PARSED_JSON_REQTYPE.
     */
    public static final String REPONSE_TIME_AT = "reponseTimeAt";
    public static final String SEARCH_TIME_AT = "searchTimeAt";
    public static final String TRACE_ID = "traceId";
    public static final String ENVIRONMENT = "environment";
    public static final String MSG = "msg";
    public static final String REQ_TYPE = "reqType";
    public static final String TYPE = "type";

    /**
     * Fare and tax labels come in adult, child and infant pairs, and price-change labels come in
     * ADT and CHD forms, each with and without a _Value suffix.
     */
    public static final String TIME_OF_VERIFICATION = "Time_of_Verification";
    public static final String CID_SITE = "Cid_Site";
    public static final String SECOND_SUPPLIER = "Second_Supplier";
    public static final String DEPARTURE_TIME = "Departure_Time";
    public static final String RETURN_TIME = "Return_Time";

    public static final String FLIGHT = "Flight";

    public static final String ADULT_FARE = "Adult_Fare";

    public static final String ADULT_TAXES_FEES = "Adult_Taxes_Fees";

    public static final String CHILD_FARE = "Child_Fare";

    public static final String CHILD_TAXES_FEES = "Child_Taxes_Fees";

    public static final String INFANT_FARE = "Infant_Fare";

    public static final String INFANT_TAXES_FEES = "Infant_Taxes_Fees";

    public static final String CURRENCY = "Currency";

    public static final String REDIRECTID = "RedirectId";

    public static final String DEVICE = "Device";

    public static final String AIRLINE = "Airline";

    public static final String ONE_WAY_ROUND_TRIP = "Oneway_Roundtrip";

    public static final String RESULT_OF_VERIFICATION = "Result_of_Verification";

    public static final String FAILURE_REASON = "Failure_Reason";

    public static final String TIME_CONSUMPTION = "Time_Consumption";

    public static final String FIRST_OR_NON_FIRST_VERIFY = "First_or_Non_First_Verify";

    public static final String VERIFY_PRICE_CHANGE_OR_NOT = "Verify_Price_Change_or_not";

    public static final String ADT_PRICE_CHANGE_VALUE = "ADT_Price_Change_Value";
    public static final String CHD_PRICE_CHANGE_VALUE = "CHD_Price_Change_Value";

    public static final String ADT_PRICE_CHANGE = "ADT_Price_Change";
    public static final String CHD_PRICE_CHANGE = "CHD_Price_Change";

    /**
     * CHANGE_TO and CHANGE_FROM are the bare words "to" and "from", with nothing else in their
     * names.
     */
    public static final String EXTENDED_INFO = "extendedInfo";
    public static final String PRICE_CHANGE_DETAIL = "priceChangeDetail";

    public static final String PRICE_CHANGE = "priceChange";
    public static final String ADT_CHANGE = "adtChange";
    public static final String CHD_CHANGE = "chdChange";
    public static final String CHANGE_TO = "to";
    public static final String CHANGE_FROM = "from";
    /**
     * PARSED_JSON, BASE_RESPONSE, SOLUTIONS, OFFERS and PROVIDER_SUPPLIER_CODE joined with dots
     * equal PROVIDER_SUPPLIER_CODE_PARSED_JSON.
     */
    public static final String SOLUTIONS = "solutions";
    public static final String OFFERS = "offers";
    public static final String OFFER_ID = "offerId";
    public static final String PROVIDER_CODE = "providerCode";
    public static final String AVAILABLES = "availables";
    public static final String PROVIDER_SUPPLIER_CODE = "providerSupplierCode";
    public static final String PRICES = "prices";
    public static final String JOURNEYS = "journeys";
    public static final String SEGMENTS = "segments";
    public static final String FLIGHTS = "flights";
    public static final String MARKETING_CARRIER = "marketingCarrier";
    public static final String SEGMENT_ID = "segmentId";
    public static final String FLIGHT_ID = "flightId";
    public static final String SEGMENT_REFS = "segmentRefs";
    /**
     * CamelCase, unlike DbConstant.DEP_AIRPORT_CODE, which holds "dep_airport_code".
     */
    public static final String DEP_AIRPORT_CODE = "depAirportCode";
    public static final String DEP_COUNTRY_CODE = "depCountryCode";
    public static final String DEP_DATE_TIME = "depDateTime";
    public static final String ARR_AIRPORT_CODE = "arrAirportCode";
    public static final String ARR_COUNTRY_CODE = "arrCountryCode";
    public static final String MARKETING_FLIGHT_NO = "marketingFlightNo";
    public static final String ARR_DATE_TIME = "arrDateTime";
    public static final String USER_AGENT = "userAgent";

    public static final String CLICK_ID = "clickId";

    /**
     * Holds lowercase "currency", the same text as DbConstant.CURRENCY and not this class's
     * capitalized CURRENCY.
     */
    public static final String VERIFY_REQUEST_CURRENCY = "currency";

    public static final String PLATFORM_CONTEXT_CID = "cid";
    public static final String PLATFORM_CONTEXT_MARKET = "market";

    public static final String PLATFORM_CONTEXT_META = "meta";

    public static final String PLATFORM_CONTEXT_BRAND = "brand";
    
    /**
     * PASSENGER_TYPE here is "passengerType", while DbConstant.PASSENGER_TYPE is "passenger_type".
     */
    public static final String PASSENGER_TYPE = "passengerType";

    public static final String GROSS_TAX = "grossTax";

    public static final String GROSS_PRICE = "grossPrice";
    
    /**
     * Every key here starts with "top"; line and carrier each also have Fail and ChangePrice
     * variants.
     */
    public static final String TOP_COUNT = "topCount";
    public static final String TOP_LINE = "topLine";
    public static final String TOP_CARRIER = "topCarrier";
    public static final String TOP_LINE_FAIL = "topLineFail";
    public static final String TOP_CARRIER_FAIL = "topCarrierFail";
    public static final String TOP_CHANGE_PRICE_LINE ="topChangePriceLine";
    public static final String TOP_CHANGE_PRICE_CARRIER = "topChangePriceCarrier";
    public static final String TOP_FAIL_MESSAGE = "topFailMessage";
    /**
     * Order-generation labels that follow the capitalized style of the verification time, result
     * and failure labels.
     */
    public static final String ORDER_GENERATION_TIME = "Order_Generation_Time";

    public static final String RESULT_OF_ORDER_GENERATION = "Result_of_Order_Generation";

    public static final String ORDER_GENERATION_FAILURE_REASONS = "Order_Generation_Failure_Reasons";

    public static final String KEY_VERIFY_REFTRACE_ID = "VerifyRefTraceId";
    public static final String RQ_VERIFY_REFTRACE_ID = "parsed_json.baseRequest.verifyRefTraceId";
    public static final String ORDER_NO = "orderNo";
    public static final String HOUR = "hour";
    /**
     * Each provider path has a short key equal to its last segment; for example KEY_PROVIDER_CODE
     * "providerCode" ends PROVIDER_CODE_PARSED_JSON and repeats PROVIDER_CODE.
     */
    public static final String PROVIDER_SUPPLIER_CODE_PARSED_JSON = "parsed_json.baseResponse.solutions.offers.providerSupplierCode";
    public static final String KEY_PROVIDER_SUPPLIER_CODE = "providerSupplierCode";

    public static final String PROVIDER_CODE_PARSED_JSON = "parsed_json.baseResponse.solutions.offers.providerCode";
    public static final String KEY_PROVIDER_CODE = "providerCode";
}
