-- Tables of the meta channels, suppliers, fees, traffic, quotation and operation history area.

CREATE TABLE IF NOT EXISTS operate_history (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    meta_list_json LONGTEXT,
    supplier_list_json LONGTEXT,
    meta_traffic_list_json LONGTEXT,
    meta_supplier_list_json LONGTEXT,
    product_package_strategy_list_json LONGTEXT,
    mark_up_product_package_list_json LONGTEXT,
    mark_up_flexible_refund_list_json LONGTEXT,
    meta_fee_list_json LONGTEXT,
    annotation_value VARCHAR(64),
    associated_id BIGINT,
    operator VARCHAR(64),
    operate_time DATETIME,
    payment_history_json LONGTEXT,
    policy_id VARCHAR(64),
    markup_history_json LONGTEXT,
    product_package_history_json LONGTEXT,
    booking_rules_history_json LONGTEXT,
    KEY idx_operate_history_value (annotation_value, associated_id),
    KEY idx_operate_history_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS meta_on_off (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    brand VARCHAR(64),
    meta_code VARCHAR(64),
    market VARCHAR(128),
    meta_status INT NOT NULL DEFAULT 0,
    status INT,
    update_time DATETIME,
    update_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS supplier_on_off (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    supplier_code VARCHAR(64),
    supplier_status INT NOT NULL DEFAULT 0,
    status INT,
    update_time DATETIME,
    update_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS meta_supplier_on_off (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    brand VARCHAR(64),
    meta_code VARCHAR(64),
    market VARCHAR(128),
    supplier_code VARCHAR(1024),
    meta_supplier_status INT NOT NULL DEFAULT 0,
    status INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(64),
    update_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS meta_traffic (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    meta_traffic_id VARCHAR(64) UNIQUE,
    blacklist_route TEXT,
    whitelist_route TEXT,
    market VARCHAR(1024),
    supplier_code VARCHAR(1024),
    route_type INT,
    status INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(64),
    update_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS meta_traffic_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    log_id VARCHAR(64),
    meta_traffic_id VARCHAR(64),
    blacklist_route TEXT,
    whitelist_route TEXT,
    market VARCHAR(1024),
    supplier_code VARCHAR(1024),
    route_type INT,
    opera_status VARCHAR(32),
    status INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(64),
    update_user_id VARCHAR(64),
    KEY idx_meta_traffic_log (meta_traffic_id)
);

CREATE TABLE IF NOT EXISTS meta_fee (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(64),
    brand VARCHAR(64),
    meta VARCHAR(64),
    market VARCHAR(128),
    settle_currency VARCHAR(8),
    settle_type INT,
    cpc_value DECIMAL(18, 4),
    cpc_currency VARCHAR(8),
    cpa_list_json LONGTEXT,
    operator VARCHAR(64),
    operate_time DATETIME
);

CREATE TABLE IF NOT EXISTS meta (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    brand VARCHAR(64),
    meta VARCHAR(64),
    cid VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS quotation_manage (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    quotation_id VARCHAR(64) NOT NULL UNIQUE,
    trip_type INT,
    config_desc VARCHAR(512),
    carrier VARCHAR(255),
    share_carrier VARCHAR(255),
    lang VARCHAR(32),
    air_line TEXT,
    exclude_route TEXT,
    sell_date_start VARCHAR(16),
    sell_date_end VARCHAR(16),
    travel_date_start VARCHAR(16),
    travel_date_end VARCHAR(16),
    site VARCHAR(512),
    status INT,
    intercept_count INT NOT NULL DEFAULT 0,
    delete_flag INT NOT NULL DEFAULT 0,
    supplier VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(64),
    create_user_name VARCHAR(64),
    update_user_id VARCHAR(64),
    update_user_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS quotation_manage_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    log_id VARCHAR(64),
    quotation_id VARCHAR(64),
    trip_type INT,
    config_desc VARCHAR(512),
    carrier VARCHAR(255),
    share_carrier VARCHAR(255),
    lang VARCHAR(32),
    air_line TEXT,
    exclude_route TEXT,
    sell_date_start VARCHAR(16),
    sell_date_end VARCHAR(16),
    travel_date_start VARCHAR(16),
    travel_date_end VARCHAR(16),
    site VARCHAR(512),
    status INT,
    opera_status VARCHAR(32),
    supplier VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(64),
    create_user_name VARCHAR(64),
    update_user_id VARCHAR(64),
    update_user_name VARCHAR(64),
    KEY idx_quotation_manage_log (quotation_id)
);

CREATE TABLE IF NOT EXISTS airline_info (
    id VARCHAR(64) PRIMARY KEY,
    dep_country VARCHAR(8),
    arr_country VARCHAR(8),
    dep_city VARCHAR(8),
    arr_city VARCHAR(8),
    dep_air_port VARCHAR(8),
    arr_air_port VARCHAR(8),
    operator VARCHAR(64),
    archived VARCHAR(8),
    created_date_time VARCHAR(32),
    last_modified_date_time VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS infra_rate (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    original_currency VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS price_comparison (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    KEY idx_price_comparison_order (order_no)
);

CREATE TABLE IF NOT EXISTS sys_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS test_baggage (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    supplier_id VARCHAR(64),
    biz_no VARCHAR(64),
    biz_supplier_no VARCHAR(64),
    supplier_penalty_info LONGTEXT
);

CREATE TABLE IF NOT EXISTS test_penalty_info_add (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    supplier_id VARCHAR(64),
    biz_no VARCHAR(64),
    biz_supplier_no VARCHAR(64),
    supplier_penalty_info LONGTEXT,
    passenger_type VARCHAR(8),
    rule_type VARCHAR(32),
    penalty_type INT,
    all_unused_before_departure VARCHAR(64),
    all_unused_after_departure VARCHAR(64),
    partial_before_departure VARCHAR(64),
    partial_after_departure VARCHAR(64),
    partial_penalty_status VARCHAR(8),
    partial_noshow_status VARCHAR(8),
    all_penalty_status VARCHAR(8),
    all_noshow_status VARCHAR(8),
    all_unused_no_show_time INT,
    partial_no_show_time INT
);
