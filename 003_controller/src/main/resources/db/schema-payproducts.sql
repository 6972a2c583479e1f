-- Payment and cashier configuration, products and packages (issues 7 and 8).

CREATE TABLE IF NOT EXISTS c_currency_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    cid TEXT,
    currency_mapping TEXT,
    status INT NOT NULL DEFAULT 1,
    create_user VARCHAR(64),
    update_user VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_ccp_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS c_payment_channel_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    brand VARCHAR(32),
    payment_gw_name VARCHAR(64),
    payment_gw_currency VARCHAR(8),
    settlement_currency VARCHAR(8),
    card_country VARCHAR(16),
    card_type_name VARCHAR(64),
    three_ds_verify_percent DECIMAL(12,4), three_ds_verify_abs DECIMAL(12,4), three_ds_verify_currency VARCHAR(8),
    payment_contract_percent DECIMAL(12,4), payment_contract_abs DECIMAL(12,4), payment_contract_currency VARCHAR(8),
    reject_percent DECIMAL(12,4), reject_abs DECIMAL(12,4), reject_currency VARCHAR(8),
    appeal_percent DECIMAL(12,4), appeal_abs DECIMAL(12,4), appeal_currency VARCHAR(8),
    refund_percent DECIMAL(12,4), refund_abs DECIMAL(12,4), refund_currency VARCHAR(8),
    processing_percent DECIMAL(12,4), processing_abs DECIMAL(12,4), processing_currency VARCHAR(8),
    ic_plus_percent DECIMAL(12,4), ic_plus_abs DECIMAL(12,4), ic_plus_currency VARCHAR(8),
    interchange_fee VARCHAR(16), scheme_fee VARCHAR(16), gateway_commission VARCHAR(16), fx_fee VARCHAR(16),
    fixed_fee VARCHAR(16), fixed_fee_currency VARCHAR(8), mdr VARCHAR(16),
    create_user VARCHAR(64),
    update_user VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_cpcc_policy (policy_id),
    KEY idx_cpcc_brand_gw (brand, payment_gw_name)
);

CREATE TABLE IF NOT EXISTS c_payment_routing_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    brand VARCHAR(32),
    cid VARCHAR(64),
    user_payment_currency VARCHAR(8),
    payment_gw_name VARCHAR(64),
    card_type_name VARCHAR(64),
    status VARCHAR(4),
    remark VARCHAR(512),
    create_user VARCHAR(64),
    update_user VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_cprp_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS c_cashier_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    market VARCHAR(16),
    cashier_class VARCHAR(64),
    class_sort INT,
    card_type VARCHAR(64),
    sort INT,
    hold_on INT,
    create_user VARCHAR(64),
    update_user VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_ccc_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS c_cashier_class_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS sys_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS c_seat_map_policy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    air VARCHAR(8),
    provider VARCHAR(64),
    hold_on INT,
    create_user VARCHAR(64),
    update_user VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_csmp_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS product_service (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    service_type VARCHAR(128),
    price DECIMAL(12,2),
    currency VARCHAR(8),
    agreement_info_list_json LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    operator VARCHAR(64),
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS product_service_package (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    market VARCHAR(512),
    package_strategy_json LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    remark VARCHAR(512),
    operator VARCHAR(64),
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS product_package_strategy (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    market VARCHAR(512),
    product_type INT,
    group_code VARCHAR(16),
    package_strategy_json LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    remark VARCHAR(512),
    operator VARCHAR(64),
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS mark_up_product_package (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    product_type INT,
    quotation_type VARCHAR(32),
    group_code VARCHAR(16),
    market VARCHAR(512),
    package_property INT,
    route TEXT,
    route_type INT,
    air JSON,
    price_range_mark_up_list_json LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    remark VARCHAR(512),
    operator VARCHAR(64),
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS mark_up_product_package_log (
    log_id VARCHAR(32) PRIMARY KEY,
    id BIGINT,
    opera_status VARCHAR(16),
    policy_id VARCHAR(32) NOT NULL,
    product_type INT,
    quotation_type VARCHAR(32),
    group_code VARCHAR(16),
    market VARCHAR(512),
    package_property INT,
    route TEXT,
    route_type INT,
    air JSON,
    price_range_mark_up_list_json LONGTEXT,
    status INT,
    remark VARCHAR(512),
    operator VARCHAR(64),
    update_time DATETIME(6),
    KEY idx_muppl_policy (policy_id)
);

CREATE TABLE IF NOT EXISTS mark_up_flexible_refund (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    policy_id VARCHAR(32) NOT NULL,
    title VARCHAR(255),
    group_code VARCHAR(16),
    flexible_refund_mark_up_list_json LONGTEXT,
    status INT NOT NULL DEFAULT 0,
    operator VARCHAR(64),
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS mark_up_flexible_refund_log (
    log_id VARCHAR(32) PRIMARY KEY,
    id BIGINT,
    opera_status VARCHAR(16),
    policy_id VARCHAR(32) NOT NULL,
    title VARCHAR(255),
    group_code VARCHAR(16),
    flexible_refund_mark_up_list_json LONGTEXT,
    status INT,
    operator VARCHAR(64),
    update_time DATETIME(6),
    KEY idx_mufrl_policy (policy_id)
);
