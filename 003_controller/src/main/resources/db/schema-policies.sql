-- Tables of the pricing and booking policies (issue 5), run at every start.
CREATE TABLE IF NOT EXISTS flight_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), air VARCHAR(64), market VARCHAR(512),
    route VARCHAR(512), route_type INT, price_range JSON, status INT, remark TEXT,
    create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS meta_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market VARCHAR(512),
    passenger_number INT, meta_price_range JSON, currency VARCHAR(64), status INT, remark TEXT,
    create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS meta_markup_policy_log (
    log_id VARCHAR(64) PRIMARY KEY, opera_status VARCHAR(64), policy_id VARCHAR(64),
    market VARCHAR(512), passenger_number INT, meta_price_range JSON, currency VARCHAR(64),
    status INT, remark TEXT, create_user_id VARCHAR(64), create_user_name VARCHAR(64),
    create_time DATETIME, update_user_id VARCHAR(64), update_user_name VARCHAR(64),
    update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS payment_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market VARCHAR(512),
    passenger_number INT, payment_price_range JSON, currency VARCHAR(64), status INT, remark TEXT,
    create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS payment_markup_policy_log (
    log_id VARCHAR(64) PRIMARY KEY, opera_status VARCHAR(64), policy_id VARCHAR(64),
    market VARCHAR(512), passenger_number INT, payment_price_range JSON, currency VARCHAR(64),
    status INT, remark TEXT, create_user_id VARCHAR(64), create_user_name VARCHAR(64),
    create_time DATETIME, update_user_id VARCHAR(64), update_user_name VARCHAR(64),
    update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS meta_payment_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market VARCHAR(512),
    passenger_number INT, meta_price_range JSON, payment_price_range JSON, currency VARCHAR(64),
    status INT, remark TEXT, create_user_id VARCHAR(64), create_user_name VARCHAR(64),
    create_time DATETIME, update_user_id VARCHAR(64), update_user_name VARCHAR(64),
    update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS meta_payment_markup_policy_log (
    log_id VARCHAR(64) PRIMARY KEY, opera_status VARCHAR(64), policy_id VARCHAR(64),
    market VARCHAR(512), passenger_number INT, meta_price_range JSON, payment_price_range JSON,
    currency VARCHAR(64), status INT, remark TEXT, create_user_id VARCHAR(64),
    create_user_name VARCHAR(64), create_time DATETIME, update_user_id VARCHAR(64),
    update_user_name VARCHAR(64), update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS discount_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), cid_site VARCHAR(512),
    route VARCHAR(512), mark_up_details TEXT, status INT, sales_start_date VARCHAR(64),
    sales_end_date VARCHAR(64), price_range_min VARCHAR(64), price_range_max VARCHAR(64),
    create_user VARCHAR(64), create_time DATETIME, update_user VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS discount_markup_policy_log (
    log_id VARCHAR(64) PRIMARY KEY, opera_status VARCHAR(64), policy_id VARCHAR(64),
    cid_site VARCHAR(512), route VARCHAR(512), mark_up_details TEXT, status INT,
    sales_start_date VARCHAR(64), sales_end_date VARCHAR(64), price_range_min VARCHAR(64),
    price_range_max VARCHAR(64), create_user VARCHAR(64), create_time DATETIME,
    update_user VARCHAR(64), update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS checkin_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), air VARCHAR(64), service_type INT,
    price_range JSON, price_range_type INT, currency VARCHAR(64), status INT, remark TEXT,
    create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS checkin_markup_policy_log (
    log_id VARCHAR(64) PRIMARY KEY, opera_status VARCHAR(64), policy_id VARCHAR(64), air VARCHAR(64),
    service_type INT, price_range JSON, price_range_type INT, currency VARCHAR(64), status INT,
    remark TEXT, create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS baggage_markup_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), air VARCHAR(64), type INT,
    markup_type INT, channel INT, currency VARCHAR(64), price_range JSON, price_range_type INT,
    route_type INT, sales_date_type INT, sales_date INT, sales_date_range JSON,
    travel_date_range JSON, status INT, remark TEXT, create_user_id VARCHAR(64),
    create_user_name VARCHAR(64), create_time DATETIME, update_user_id VARCHAR(64),
    update_user_name VARCHAR(64), update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS auto_adjust_price_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, cid VARCHAR(64), journey_key VARCHAR(64),
    routing_key VARCHAR(64), journey_type VARCHAR(64), departure_time VARCHAR(64),
    arrival_time VARCHAR(64), before_auto_markup_adt_price DECIMAL(18,4), crawl_currency VARCHAR(64),
    adjust_adt_price DECIMAL(18,4), adjust_chd_price DECIMAL(18,4), currency VARCHAR(64),
    flight VARCHAR(64), cabin VARCHAR(64), validity_time INT, expiration_time DATETIME,
    comparison_page_url TEXT, update_time DATETIME, update_user VARCHAR(64), create_time DATETIME,
    create_user VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS filter_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, filter_id VARCHAR(64), site VARCHAR(512), supplier JSON,
    range_value INT, carrier VARCHAR(64), route VARCHAR(512), stage VARCHAR(64), sample_time INT,
    sample_threshold_value INT, threshold_pass_rate_and_sale_time JSON, start_time DATETIME,
    end_time DATETIME, status INT, create_time VARCHAR(64), create_user VARCHAR(64),
    update_time VARCHAR(64), update_user VARCHAR(64), UNIQUE KEY uk_filter_id (filter_id)
);
CREATE TABLE IF NOT EXISTS filter_policy_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, log_id VARCHAR(64), opera_status VARCHAR(64),
    filter_id VARCHAR(64), site VARCHAR(512), supplier JSON, range_value INT, carrier VARCHAR(64),
    route VARCHAR(512), stage VARCHAR(64), sample_time INT, sample_threshold_value INT,
    threshold_pass_rate_and_sale_time JSON, start_time DATETIME, end_time DATETIME, status INT,
    create_time VARCHAR(64), create_user VARCHAR(64), update_time VARCHAR(64),
    update_user VARCHAR(64), KEY idx_filter_id (filter_id)
);
CREATE TABLE IF NOT EXISTS block_airline_sale_details (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, site VARCHAR(512), supplier VARCHAR(64),
    carrier VARCHAR(64), route VARCHAR(512), stage VARCHAR(64), sample_time INT,
    sample_threshold_value INT, success_rate DECIMAL(18,4), disable_sale_time INT,
    effective_start_time DATETIME, effective_end_time DATETIME, manual_fast_stop INT,
    release_time DATETIME, orgin_policy TEXT, create_time VARCHAR(64), create_user VARCHAR(64),
    update_time VARCHAR(64), update_user VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS change_price_black (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, supplier VARCHAR(64), supplier_segment VARCHAR(64),
    flight_type INT, dep_city VARCHAR(64), arr_city VARCHAR(64), dep_date VARCHAR(64),
    ret_date VARCHAR(64), flight_num_group VARCHAR(512), carrier_group VARCHAR(512),
    cabin_group VARCHAR(512), price DECIMAL(18,4), tax DECIMAL(18,4), adult_price DOUBLE,
    adult_tax DOUBLE, change_price_abs DOUBLE, change_price_rate VARCHAR(64), ban_reason TEXT,
    effective_time DATETIME, expire_time DATETIME, open INT, create_time DATETIME
);
CREATE TABLE IF NOT EXISTS id_card_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64),
    cids VARCHAR(250) NOT NULL DEFAULT '[]', air VARCHAR(64) NOT NULL DEFAULT '',
    provider_code VARCHAR(64) NOT NULL DEFAULT '',
    provider_supplier_code VARCHAR(64) NOT NULL DEFAULT '',
    nationality VARCHAR(64) NOT NULL DEFAULT '', route_country VARCHAR(250) NOT NULL DEFAULT '[]',
    certificate INT, status INT, remark TEXT, operator VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_policy_id (policy_id),
    UNIQUE KEY uk_id_card_rule (air, provider_code, provider_supplier_code, nationality, cids, route_country)
);
CREATE TABLE IF NOT EXISTS ow_split_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market JSON, departure VARCHAR(512),
    arrival VARCHAR(512), stop_city VARCHAR(64), stop_min_time INT, stop_min_unit VARCHAR(64),
    stop_max_time INT, stop_max_unit VARCHAR(64), schedule_flight VARCHAR(512), ow1_route JSON,
    ow2_route JSON, price_range JSON, status INT, remark TEXT, create_user_id VARCHAR(64),
    create_user_name VARCHAR(64), create_time DATETIME, update_user_id VARCHAR(64),
    update_user_name VARCHAR(64), update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS rt_split_ow_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market JSON, departure VARCHAR(512),
    arrival VARCHAR(512), schedule_outbound_flight VARCHAR(512), schedule_inbound_flight VARCHAR(512),
    out_in_min_time INT, out_in_min_unit VARCHAR(64), ow1_route JSON, ow2_route JSON,
    price_range JSON, status INT, remark TEXT, create_user_id VARCHAR(64),
    create_user_name VARCHAR(64), create_time DATETIME, update_user_id VARCHAR(64),
    update_user_name VARCHAR(64), update_time DATETIME, KEY idx_policy_id (policy_id)
);
CREATE TABLE IF NOT EXISTS rt_split_ow_segment_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, policy_id VARCHAR(64), market JSON, departure VARCHAR(512),
    arrival VARCHAR(512), stop_city VARCHAR(64), stop_min_time INT, stop_min_unit VARCHAR(64),
    stop_max_time INT, stop_max_unit VARCHAR(64), schedule_outbound_flight VARCHAR(512),
    schedule_inbound_flight VARCHAR(512), out_in_min_time INT, out_in_min_unit VARCHAR(64),
    ow1_route JSON, ow2_route JSON, ow3_route JSON, ow4_route JSON, price_range JSON, status INT,
    remark TEXT, create_user_id VARCHAR(64), create_user_name VARCHAR(64), create_time DATETIME,
    update_user_id VARCHAR(64), update_user_name VARCHAR(64), update_time DATETIME,
    KEY idx_policy_id (policy_id)
);
