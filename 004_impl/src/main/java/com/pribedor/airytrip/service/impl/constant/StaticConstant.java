/*
 * Holds string keys shared by the implementation code, one per configuration or pricing area such
 * as metadata, markup, payment routing and service packages.
 */
package com.pribedor.airytrip.service.impl.constant;

/**
 * Interface fields are implicitly public static final, so each key is a compile-time constant;
 * every value is its constant name in lower case, for example MARKUP_FLEX is markup_flex.
 */
public interface StaticConstant {
    String META_FEE = "meta_fee";
    String META_SUPPLIER = "meta_supplier";
    String META_TRAFFIC = "meta_traffic";
    String PRODUCT_SERVICE_PACKAGE = "product_service_package";
    String PRODUCT_PACKAGE_STRATEGY = "product_package_strategy";
    String MARK_UP_PRODUCT_PACKAGE = "mark_up_product_package";
    String MARK_UP_FLEXIBLE_REFUND = "mark_up_flexible_refund";
    String BAGGAGE_MARKUP = "baggage_markup";
    String ID_CARD_POLICY = "id_card_policy";
    String CURRENT_POLICY = "current_policy";
    String PAYMENT_CHANNEL_CONFIG = "payment_channel_config";
    String PAYMENT_ROUTING = "payment_routing";
    String CASHIER_ROUTING = "cashier_routing";
    String MARKUP_FLIGHT = "markup_flight";
    String MARKUP_BAGGAGE = "markup_baggage";
    String MARKUP_CHECKIN = "markup_checkin";
    String MARKUP_FLEX = "markup_flex";
    String MARKUP_OFFER = "markup_offer";
    String MARKUP_ANCILLARY_DISCOUNT = "markup_ancillary_discount";
    String MARKUP_META = "markup_meta";
    String MARKUP_GATEWAY = "markup_gateway";
    String PRODUCT_PACKAGE = "product_package";
    String SERVICE_PACKAGING = "service_packaging";
    String CERTIFICATE_REQUIRED = "certificate_required";
}
