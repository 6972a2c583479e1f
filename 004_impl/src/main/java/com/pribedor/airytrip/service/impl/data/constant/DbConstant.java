/*
 * Holds fixed string values: record keys for orders and flights in camelCase or snake_case, trip
 * and passenger codes, two Chinese order-status texts, capitalized payment-transaction labels and
 * lowercase payment keys. Every member is a public static final literal, so Java copies each value
 * into the classes that read it when they are compiled; after changing a value, those classes must
 * be recompiled too. Keys only match by exact, case-sensitive text.
 */
package com.pribedor.airytrip.service.impl.data.constant;

/**
 * Same-named constants in EsConstant often hold different text: CURRENCY is "currency" here but
 * "Currency" there, so the two classes' constants of one name cannot be swapped.
 */
public class DbConstant {
    public static final String CID = "cid";
    public static final String BRAND = "brand";
    public static final String MARKET = "market";
    public static final String META = "meta";

    /**
     * Naming styles mix within this block: ORDER_NO and ORDER_STATUS are camelCase, while
     * CREATE_TIME onward is snake_case, so a key must be copied exactly rather than rebuilt from
     * its constant name.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String CURRENCY = "currency";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String CREATE_TIME = "create_time";
    public static final String FINISHED_TIME = "finished_time";
    public static final String FLIGHT_ID = "flight_id";
    public static final String TRIP_TYPE = "trip_type";

    /**
     * Snake_case flight keys; EsConstant.DEP_AIRPORT_CODE holds "depAirportCode", so the constants
     * of this name in the two classes are not interchangeable.
     */
    public static final String DEP_AIRPORT_CODE = "dep_airport_code";
    public static final String ARR_AIRPORT_CODE = "arr_airport_code";
    public static final String DEP_TIME = "dep_time";
    public static final String ARR_TIME = "arr_time";
    public static final String SUPPLIER = "supplier";
    public static final String PROVIDER_NAME = "provider_name";
    public static final String FLIGHT_SEQUENCE = "flight_sequence";
    public static final String FLIGHT_NO = "flight_no";
    public static final String CARRIER = "carrier";
    /**
     * Uppercase two-letter codes compared as exact text, so a lowercase "ow" would not equal
     * ONE_WAY.
     */
    public static final String ONE_WAY = "OW";
    public static final String ROUN_TRIP = "RT";
    /**
     * Status texts written in Chinese characters rather than codes; a comparison needs the exact
     * characters, and the source must be compiled with an encoding that reads them correctly, or
     * the constants hold garbled text.
     */
    public static final String ORDER_STATUS_SUCCESS = "生单成功";
    public static final String ORDER_STATUS_FAIL = "生单失败";
    public static final String ORDER_PRICE = "order_price";
    public static final String ORDER_TAX = "order_tax";
    public static final String PASSENGER_TYPE = "passenger_type";
    /**
     * Codes placed after PASSENGER_TYPE; each value equals its constant name.
     */
    public static final String ADT = "ADT";
    public static final String CHD = "CHD";
    public static final String INF = "INF";

    /**
     * Capitalized words joined by underscores, except LifeCycleId, AuthCode and the all-capital
     * PAN and ECI; IS_3D holds "DS_Is_3D", so its text cannot be derived from the constant name.
     */
    public static final String LIFE_CYCLE_ID = "LifeCycleId";
    public static final String TRANSACTION_ID = "Transaction_ID";
    public static final String TRANSACTION_TYPE = "Transaction_Type";
    public static final String AUTHORIZATION_TYPE = "Authorization_Type";
    public static final String TRANSACTION_RESULT = "Transaction_Result";
    public static final String PAYMENT_FAILURE = "Payment_Failure";
    public static final String REASON_CODE = "Reason_Code";
    public static final String FILTER_REASON = "Filter_Reason";
    public static final String PAN = "PAN";
    public static final String ACTUAL_FARE = "Actual_Fare";
    public static final String ACTUAL_PAYMENT = "Actual_Payment";
    public static final String USER_CURRENCY = "User_Currency";
    public static final String PRICING_FX_IN_B2C = "Pricing_FX_in_B2C";
    public static final String ACTUAL_PAYMENT_IN_USD = "Actual_Payment_in_USD";
    public static final String PROCESS_CHANNEL = "Process_Channel";
    public static final String ACQUIRING_BANK = "Acquiring_Bank";
    public static final String EMAIL = "Email";
    public static final String PAYMENT_GATEWAY = "Payment_Gateway";
    public static final String PAYMENT_METHOD = "Payment_Method";
    public static final String PAYMENT_STATUS = "Payment_Status";
    public static final String PAYMENT_DECLINED_CODE = "Payment_Declined_Code";
    public static final String PAYMENT_REQUEST_TIME = "Payment_Request_Time";
    public static final String PAYMENT_RESPONSE_TIME = "Payment_Response_Time";
    public static final String PAYMENT_GATEWAY_SETTLEMENT_CURRENCY = "Payment_Gateway_Settlement_Currency";
    public static final String EXTERNAL_SCHEME_IDENTIFIER = "External_Scheme_Identifier";
    public static final String SCHEME_TOKEN_USED = "Scheme_Token_Used";
    public static final String CARD_BIN = "Card_BIN";
    public static final String ISSUER_BANK = "Issuer_Bank";
    public static final String ISSUING_COUNTRY = "Issuing_Country";
    public static final String CARD_TYPE = "Card_Type";
    public static final String CARD_BRAND = "Card_Brand";
    public static final String LIABILITY_SHIFT = "Liability_Shift";
    public static final String CVV2_RESULT = "CVV2_Result";
    public static final String IS_3D = "DS_Is_3D";
    public static final String AUTHENTICATION_METHOD = "Authentication_Method";
    public static final String ECI = "ECI";
    public static final String VERSION = "Version";
    public static final String MESSAGE_VERSION = "Message_Version";
    public static final String SCOPE = "Scope";
    public static final String ACQUIRER_DECISION_REASON = "Acquirer_Decision_Reason";
    public static final String AUTH_CODE = "AuthCode";
    public static final String APPLY_THIRD_PARTY_RISK_CONTROL = "Apply_Third_Party_Risk_Control";
    public static final String RICSK_CONTROL_SUPPLIER = "Ricsk_Control_Supplier";
    public static final String PASS_THIRD_PARTY_RC = "Pass_Third_Party_RC";
    public static final String THIRD_PARTY_RC_REJECT_REASON = "Third_Party_RC_Reject_Reason";

    /**
     * Lowercase snake_case keys, several of which repeat a label above in another form:
     * KEY_TRANSACTION_ID is "transaction_id" while TRANSACTION_ID is "Transaction_ID", and
     * KEY_CARD_BIN pairs with CARD_BIN the same way.
     */
    public static final String KEY_TRANSACTION_ID = "transaction_id";
    public static final String REASON = "reason";
    public static final String CREDIT_CARD_LAST4_DIGITS = "credit_card_last4_digits";
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String KEY_EMAIL = "email";
    public static final String PLATFORM = "platform";
    public static final String KEY_PAYMENT_METHOD = "payment_method";
    public static final String SETTLEMENT = "settlement";
    public static final String KEY_CARD_BIN = "card_bin";
    public static final String RESULT = "result";

    /**
     * USER_AGENT holds "userAgent", the same text as EsConstant.USER_AGENT, so either constant
     * yields an equal key.
     */
    public static final String ORDER_CLIENT_INFO = "order_client_info";
    public static final String USER_AGENT = "userAgent";
    public static final String RISK_ASSESSMENT_DECIDE = "risk_assessment_decide";
    public static final String RISK_CATEGORY = "risk_category";

}
