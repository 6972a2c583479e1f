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
    checkin_seat_item_type INT,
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
    checkin_seat_item_type INT,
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
