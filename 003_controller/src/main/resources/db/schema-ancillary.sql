-- Ancillary orders (platform and supplier side), bundle and self-support insurance policies, check-in seat selection.
CREATE TABLE IF NOT EXISTS baggage_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    baggage_order_no VARCHAR(128),
    channel VARCHAR(128),
    currency VARCHAR(128),
    total_promotion_price DECIMAL(16,4),
    included INT NOT NULL DEFAULT 0,
    is_product_package INT NOT NULL DEFAULT 0,
    is_after_sale INT NOT NULL DEFAULT 0,
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS baggage_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    baggage_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    flight_no VARCHAR(128),
    segment_no VARCHAR(128),
    baggage_category VARCHAR(128),
    rule_detail_map LONGTEXT,
    promotion_price DECIMAL(16,4),
    sale_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    real_supplier_profit DECIMAL(16,4),
    real_item_profit DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_baggage_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    baggage_order_no VARCHAR(128),
    merchant_baggage_order_no VARCHAR(128),
    provider VARCHAR(128),
    provider_order_no VARCHAR(128),
    currency VARCHAR(128),
    purchase_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_baggage_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_order_no VARCHAR(128),
    biz_no VARCHAR(128),
    merchant_baggage_order_no VARCHAR(128),
    merchant_order_no_relate VARCHAR(128),
    passenger_no VARCHAR(128),
    flight_no VARCHAR(128),
    segment_no VARCHAR(128),
    baggage_category VARCHAR(128),
    rule_detail_map LONGTEXT,
    provider VARCHAR(128),
    product_id VARCHAR(128),
    to_price DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_merchant_order_no (merchant_order_no)
);

CREATE TABLE IF NOT EXISTS checkin_seat_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    checkin_seat_order_no VARCHAR(128),
    channel VARCHAR(128),
    currency VARCHAR(128),
    total_sale_price DECIMAL(16,4),
    is_after_sale INT NOT NULL DEFAULT 0,
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS checkin_seat_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    checkin_seat_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    flight_no VARCHAR(128),
    segment_no VARCHAR(128),
    checkin_seat_item_type VARCHAR(128),
    seat_type VARCHAR(128),
    seat_map_row VARCHAR(128),
    seat_map_column VARCHAR(128),
    rule_detail_map LONGTEXT,
    sale_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    real_supplier_profit DECIMAL(16,4),
    real_item_profit DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_checkin_seat_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    checkin_seat_order_no VARCHAR(128),
    merchant_checkin_seat_order_no VARCHAR(128),
    provider VARCHAR(128),
    provider_no VARCHAR(128),
    provider_search_id VARCHAR(128),
    currency VARCHAR(128),
    sale_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_checkin_seat_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    checkin_seat_order_no VARCHAR(128),
    merchant_checkin_seat_order_no VARCHAR(128),
    merchant_order_no_relate VARCHAR(128),
    passenger_no VARCHAR(128),
    segment_no VARCHAR(128),
    checkin_seat_item_type VARCHAR(128),
    seat_type VARCHAR(128),
    seat_map_row VARCHAR(128),
    seat_map_column VARCHAR(128),
    rule_detail_map LONGTEXT,
    provider VARCHAR(128),
    merchant_product_id VARCHAR(128),
    to_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    real_supplier_profit DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS extra_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    extra_order_no VARCHAR(128),
    product_type VARCHAR(128),
    channel VARCHAR(128),
    currency VARCHAR(128),
    total_sale_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS extra_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    extra_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    extra_type VARCHAR(128),
    rule_detail_map LONGTEXT,
    sale_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_extra_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    extra_order_no VARCHAR(128),
    merchant_extra_order_no VARCHAR(128),
    provider VARCHAR(128),
    provider_order_no VARCHAR(128),
    currency VARCHAR(128),
    purchase_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_extra_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    merchant_extra_order_no VARCHAR(128),
    merchant_order_no_relate VARCHAR(128),
    passenger_no VARCHAR(128),
    extra_type VARCHAR(128),
    rule_detail_map LONGTEXT,
    policy_number VARCHAR(128),
    to_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS insurance_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    insurance_order_no VARCHAR(128),
    product_type VARCHAR(128),
    product_provider VARCHAR(128),
    channel VARCHAR(128),
    currency VARCHAR(128),
    cost_mark_up_currency VARCHAR(128),
    total_sale_price DECIMAL(16,4),
    is_after_sale INT NOT NULL DEFAULT 0,
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS insurance_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    insurance_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    insurance_type VARCHAR(128),
    rule_detail_map LONGTEXT,
    sale_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    item_profit DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_insurance_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    insurance_order_no VARCHAR(128),
    merchant_insurance_order_no VARCHAR(128),
    provider VARCHAR(128),
    provider_order_no VARCHAR(128),
    currency VARCHAR(128),
    purchase_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS merchant_insurance_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merchant_order_no VARCHAR(128),
    biz_no VARCHAR(128),
    merchant_insurance_order_no VARCHAR(128),
    merchant_order_no_relate VARCHAR(128),
    passenger_no VARCHAR(128),
    insurance_type VARCHAR(128),
    rule_detail_map LONGTEXT,
    policy_number VARCHAR(128),
    to_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_merchant_order_no (merchant_order_no)
);

CREATE TABLE IF NOT EXISTS service_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    service_order_no VARCHAR(128),
    currency VARCHAR(128),
    total_sale_price DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS service_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    service_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    service_category VARCHAR(128),
    rule_detail_map LONGTEXT,
    sale_price DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS ancillary_bundle_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    ancillary_bundle_order_no VARCHAR(128),
    bundle_type INT,
    channel VARCHAR(128),
    currency VARCHAR(128),
    total_sale_price DECIMAL(16,4),
    discount_rate DECIMAL(16,4),
    order_profit DECIMAL(16,4),
    pay_time DATETIME,
    issued_time DATETIME,
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS ancillary_bundle_order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    biz_no VARCHAR(128),
    ancillary_bundle_order_no VARCHAR(128),
    passenger_no VARCHAR(128),
    bundle_category VARCHAR(128),
    sale_price DECIMAL(16,4),
    cost_price DECIMAL(16,4),
    mark_up_price DECIMAL(16,4),
    item_profit DECIMAL(16,4),
    status INT NOT NULL DEFAULT 0,
    logical_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_order_no (order_no)
);
CREATE TABLE IF NOT EXISTS ancillary_bundle_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(128),
    cids LONGTEXT,
    airlines LONGTEXT,
    route_type INT,
    bundle_type INT,
    services LONGTEXT,
    remark VARCHAR(512),
    status INT,
    create_user_id VARCHAR(128),
    create_user_name VARCHAR(128),
    update_user_id VARCHAR(128),
    update_user_name VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS ancillary_bundle_adjust_price_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(128),
    cids LONGTEXT,
    bundle_type INT,
    adjust_price_details LONGTEXT,
    remark VARCHAR(512),
    status INT,
    create_user_id VARCHAR(128),
    create_user_name VARCHAR(128),
    update_user_id VARCHAR(128),
    update_user_name VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS self_support_insurance_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(128),
    cids LONGTEXT,
    airlines LONGTEXT,
    discount_rate DECIMAL(16,4),
    expected_profits LONGTEXT,
    remark VARCHAR(512),
    status INT,
    create_user_id VARCHAR(128),
    create_user_name VARCHAR(128),
    update_user_id VARCHAR(128),
    update_user_name VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS check_in_seat_selection (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(128),
    air VARCHAR(128),
    type VARCHAR(128),
    status INT,
    price LONGTEXT,
    admin VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

-- Order tables the ancillary views read; the same definitions live with the orders area.
CREATE TABLE IF NOT EXISTS order_ad (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    ad_order_no VARCHAR(128),
    brand VARCHAR(128),
    meta VARCHAR(128),
    cid VARCHAR(128),
    market VARCHAR(128),
    product_no LONGTEXT,
    product VARCHAR(128),
    payment_url VARCHAR(128),
    expiration_time DATETIME,
    payment_status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    create_user VARCHAR(128),
    user_order VARCHAR(128),
    payment_no VARCHAR(128),
    transaction_id VARCHAR(128),
    channel VARCHAR(128),
    currency VARCHAR(128),
    price DECIMAL(16,4),
    pay_time DATETIME,
    business_currency VARCHAR(128),
    pay_to_business_amount DECIMAL(16,4)
);

CREATE TABLE IF NOT EXISTS order_flight (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    flight_id VARCHAR(128),
    trip_type VARCHAR(128),
    biz_no VARCHAR(128),
    dep_time DATETIME,
    dep_airport_code VARCHAR(128),
    arr_airport_code VARCHAR(128),
    order_no VARCHAR(128),
    flight_sequence INT
);

CREATE TABLE IF NOT EXISTS order_passenger (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    passenger_type VARCHAR(128),
    passenger_id VARCHAR(128),
    first_name VARCHAR(128),
    last_name VARCHAR(128),
    passenger_gender VARCHAR(128),
    card_type VARCHAR(128),
    card_no VARCHAR(128),
    card_expired VARCHAR(128),
    biz_no VARCHAR(128),
    birthday DATE,
    country_code VARCHAR(128),
    order_no VARCHAR(128),
    passenger_front_no VARCHAR(128),
    pax_id_mod INT
);

CREATE TABLE IF NOT EXISTS order_segment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    segment_id VARCHAR(128),
    dep_airport_code VARCHAR(128),
    arr_airport_code VARCHAR(128),
    flight_no VARCHAR(128),
    operating_flight_no VARCHAR(128),
    arr_date_time DATETIME,
    dep_date_time DATETIME,
    dep_time_db DATETIME,
    arr_time_db DATETIME,
    cabin VARCHAR(128),
    cabin_class VARCHAR(128),
    dep_terminal VARCHAR(128),
    arr_terminal VARCHAR(128),
    dep_city_code VARCHAR(128),
    arr_city_code VARCHAR(128),
    flight_id VARCHAR(128),
    biz_supplier_no VARCHAR(128),
    order_no VARCHAR(128),
    carrier VARCHAR(128),
    baggage_info LONGTEXT,
    supplier_baggage_info LONGTEXT,
    penalty_info LONGTEXT,
    supplier_penalty_info LONGTEXT,
    penalty_info_key VARCHAR(128),
    supplier_penalty_info_key VARCHAR(128),
    penalty_info_twenty_four_free VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS order_contact (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    contact_id VARCHAR(128),
    name VARCHAR(128),
    email VARCHAR(128),
    mobile VARCHAR(128),
    area_code VARCHAR(128),
    biz_no VARCHAR(128),
    order_no VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS order_biz_air (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(128),
    order_status INT,
    update_user_id VARCHAR(128),
    biz_no VARCHAR(128),
    order_source VARCHAR(128),
    device_type VARCHAR(128),
    language VARCHAR(128),
    offer_type VARCHAR(128),
    splicing_tag INT,
    verify_price_change_amount DECIMAL(16,4),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    cid VARCHAR(128),
    meta VARCHAR(128),
    brand VARCHAR(128),
    order_client_info LONGTEXT,
    order_exchange_rate LONGTEXT,
    price_special_rules LONGTEXT,
    payment_no VARCHAR(128),
    order_price DECIMAL(16,4),
    order_currency VARCHAR(128),
    ff_order_no VARCHAR(128),
    pay_currency VARCHAR(128),
    group_code VARCHAR(128),
    pay_time DATETIME,
    search_currency VARCHAR(128),
    order_detail_rate LONGTEXT,
    cost_price DECIMAL(16,4),
    cost_currency VARCHAR(128),
    cost_supplier_difference_value DECIMAL(16,4),
    expect_profit DECIMAL(16,4)
);

