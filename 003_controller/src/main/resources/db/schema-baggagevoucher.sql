-- Baggage rules, free cabin and seasonal baggage, the GloryHoliday and search data the baggage jobs read; vouchers.
CREATE TABLE IF NOT EXISTS baggage_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(64),
    airline VARCHAR(16),
    `from` VARCHAR(255),
    `to` VARCHAR(255),
    transfer VARCHAR(255),
    type INT,
    status INT,
    data_sources INT,
    way INT,
    currency VARCHAR(16),
    baggage_info LONGTEXT,
    long_value INT,
    wide INT,
    high INT,
    admin VARCHAR(64),
    cabin VARCHAR(32),
    fare_basis VARCHAR(64),
    source VARCHAR(64),
    b_id VARCHAR(64),
    display_number VARCHAR(128),
    sale_date LONGTEXT,
    travel_date LONGTEXT,
    dep_exclude_codes LONGTEXT,
    arr_exclude_codes LONGTEXT,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_display_number (display_number)
);

CREATE TABLE IF NOT EXISTS baggage_data_bak LIKE baggage_data;

CREATE TABLE IF NOT EXISTS glory_holiday_baggage_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    b_id VARCHAR(64),
    archived TINYINT(1),
    arr_restrict LONGTEXT,
    cabin VARCHAR(32),
    carrier VARCHAR(16),
    creator VARCHAR(64),
    created_at VARCHAR(32),
    enabled TINYINT(1),
    display_number VARCHAR(128),
    standard_weight VARCHAR(32),
    source VARCHAR(64),
    sale_type VARCHAR(32),
    unit VARCHAR(16),
    origin_currency VARCHAR(16),
    remark VARCHAR(512),
    un_apply_standard VARCHAR(255),
    status INT,
    dep_restrict LONGTEXT,
    trans_restrict LONGTEXT,
    travel_date LONGTEXT,
    sale_date LONGTEXT,
    prices LONGTEXT,
    baggage_size LONGTEXT
);

CREATE TABLE IF NOT EXISTS baggage_free_cabin (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    airline VARCHAR(16),
    cabin_class INT,
    route LONGTEXT,
    piece INT,
    dimension_height INT,
    dimension_width INT,
    dimension_depth INT,
    dimension_total INT,
    dimension_total_unit VARCHAR(16),
    dimension_unit VARCHAR(16),
    weight_total INT,
    weight_unit VARCHAR(16),
    type INT,
    source VARCHAR(64),
    status INT,
    remark VARCHAR(512),
    admin VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS seasonal_baggage (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    airline VARCHAR(16),
    type INT,
    status INT,
    remark VARCHAR(512),
    admin VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS baggage_search_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    carrier VARCHAR(16),
    route VARCHAR(255),
    flight_num VARCHAR(255),
    original_flight_num VARCHAR(255),
    supplier_code_for_b VARCHAR(32),
    response_success_result_count INT,
    create_time DATETIME,
    KEY idx_create_time (create_time)
);

CREATE TABLE IF NOT EXISTS free_baggage_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    trip_type VARCHAR(16),
    airline VARCHAR(16),
    `from` VARCHAR(16),
    `to` VARCHAR(16),
    route VARCHAR(255),
    flight_num VARCHAR(255),
    baggage_rule VARCHAR(512),
    supplier_code_for_b VARCHAR(32),
    create_time DATETIME,
    KEY idx_create_time (create_time)
);

CREATE TABLE IF NOT EXISTS voucher_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(64) NOT NULL,
    voucher_scenario INT,
    status INT,
    voucher_amt LONGTEXT,
    currency_requirement LONGTEXT,
    payment_order_price_range LONGTEXT,
    source_cid_list JSON,
    usage_cid_list JSON,
    policy_effective_start_time DATETIME,
    policy_effective_end_time DATETIME,
    voucher_effective_from DATETIME,
    validity DECIMAL(10,2),
    remark VARCHAR(512),
    creator VARCHAR(64),
    updater VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_policy_id (policy_id)
);

CREATE TABLE IF NOT EXISTS voucher (
    voucher_code VARCHAR(64) PRIMARY KEY,
    voucher_type INT,
    voucher_email VARCHAR(255),
    from_biz_order_no VARCHAR(128),
    event INT,
    event_biz_order_no VARCHAR(128),
    voucher_policy JSON,
    voucher_available_start DATETIME,
    voucher_available_end DATETIME,
    use_status INT,
    apply_biz_order_no VARCHAR(128),
    apply_payment_order_no VARCHAR(128),
    apply_time DATETIME,
    create_channel INT,
    remake VARCHAR(512),
    create_user_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_from_biz_order_no (from_biz_order_no),
    KEY idx_apply_payment_order_no (apply_payment_order_no)
);

CREATE TABLE IF NOT EXISTS voucher_biz_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    payment_order_no VARCHAR(128),
    biz_order_no VARCHAR(128),
    voucher_code VARCHAR(64),
    voucher_type INT,
    discount_order_price DECIMAL(16,4),
    discount_payment_price DECIMAL(16,4),
    discount_gateway_price DECIMAL(16,4),
    discount_usd_price DECIMAL(16,4),
    origin_order_price DECIMAL(16,4),
    origin_payment_price DECIMAL(16,4),
    origin_gateway_price DECIMAL(16,4),
    origin_usd_price DECIMAL(16,4),
    order_price DECIMAL(16,4),
    payment_price DECIMAL(16,4),
    gateway_price DECIMAL(16,4),
    usd_price DECIMAL(16,4),
    order_currency VARCHAR(16),
    payment_currency VARCHAR(16),
    gateway_currency VARCHAR(16),
    currency_rate LONGTEXT,
    use_status INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_biz_order_no (biz_order_no),
    KEY idx_payment_order_no (payment_order_no)
);
