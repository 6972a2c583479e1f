-- After-sales: change orders (flights, segments, products, supplier quotes, product details, history), refund orders
-- (products, supplier refunds) and reschedule orders.

CREATE TABLE IF NOT EXISTS order_change (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    order_no VARCHAR(255),
    order_status INT,
    meta VARCHAR(255),
    change_type INT,
    supplier_name VARCHAR(255),
    user_total DECIMAL(18,2),
    user_total_currency VARCHAR(255),
    user_total_pay_currency VARCHAR(255),
    user_total_pay_price DECIMAL(18,2),
    flight_user_total DECIMAL(18,2),
    baggage_user_total DECIMAL(18,2),
    checkin_user_total DECIMAL(18,2),
    supplier_total DECIMAL(18,2),
    supplier_total_currency VARCHAR(255),
    exchange_rate LONGTEXT,
    product_offer_type VARCHAR(255),
    product VARCHAR(255),
    payment_order_no VARCHAR(255),
    payment_url VARCHAR(255),
    payment_cost DECIMAL(18,2),
    payment_cost_currency VARCHAR(255),
    payable_to_risk_control DECIMAL(18,2),
    payable_to_risk_control_currency VARCHAR(255),
    expected_earning DECIMAL(18,2),
    expected_earning_currency VARCHAR(255),
    is_logic_delete INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS order_change_flight (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    flight_id VARCHAR(255),
    order_no VARCHAR(255),
    biz_no VARCHAR(255),
    trip_type VARCHAR(255),
    flight_sequence INT,
    dep_airport_code VARCHAR(255),
    dep_city_code VARCHAR(255),
    arr_airport_code VARCHAR(255),
    arr_city_code VARCHAR(255),
    dep_time VARCHAR(255),
    dep_time_db DATETIME,
    arr_time VARCHAR(255),
    arr_time_db DATETIME,
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(255),
    update_user_id VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_flight_id (flight_id),
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS order_change_segment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    segment_id VARCHAR(255),
    order_no VARCHAR(255),
    biz_no VARCHAR(255),
    flight_id VARCHAR(255),
    carrier VARCHAR(255),
    carrier_name VARCHAR(255),
    flight_no VARCHAR(255),
    operating_carrier VARCHAR(255),
    operating_carrier_name VARCHAR(255),
    operating_flight_no VARCHAR(255),
    cabin VARCHAR(255),
    cabin_class VARCHAR(255),
    dep_airport_code VARCHAR(255),
    dep_city_code VARCHAR(255),
    dep_country_code VARCHAR(255),
    dep_terminal VARCHAR(255),
    dep_date_time DATETIME,
    dep_time_db DATETIME,
    arr_airport_code VARCHAR(255),
    arr_city_code VARCHAR(255),
    arr_country_code VARCHAR(255),
    arr_terminal VARCHAR(255),
    arr_date_time DATETIME,
    arr_time_db DATETIME,
    create_time DATETIME,
    update_time DATETIME,
    create_user_id VARCHAR(255),
    update_user_id VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_order_no (order_no),
    KEY idx_flight_id (flight_id)
);

CREATE TABLE IF NOT EXISTS order_change_product (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    order_no VARCHAR(255),
    change_product_order_no VARCHAR(255),
    biz_no VARCHAR(255),
    change_id VARCHAR(255),
    passenger_id VARCHAR(255),
    user_total DECIMAL(18,2),
    user_total_currency VARCHAR(255),
    price_gap DECIMAL(18,2),
    price_gap_currency VARCHAR(255),
    change_penalty DECIMAL(18,2),
    change_penalty_currency VARCHAR(255),
    service_fee DECIMAL(18,2),
    service_fee_currency VARCHAR(255),
    change_product_type INT,
    change_type INT,
    order_status INT,
    offer_type VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_order_no (order_no),
    KEY idx_change_id (change_id)
);

CREATE TABLE IF NOT EXISTS order_change_product_supplier (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    order_no VARCHAR(255),
    change_product_order_no VARCHAR(255),
    change_product_supplier_order_no VARCHAR(255),
    biz_no VARCHAR(255),
    change_id VARCHAR(255),
    passenger_id VARCHAR(255),
    supplier_name VARCHAR(255),
    supplier_segment LONGTEXT,
    supplier_price_gap DECIMAL(18,2),
    supplier_price_gap_currency VARCHAR(255),
    supplier_change_penalty DECIMAL(18,2),
    supplier_change_penalty_currency VARCHAR(255),
    supplier_service_fee DECIMAL(18,2),
    supplier_service_fee_currency VARCHAR(255),
    supplier_total DECIMAL(18,2),
    supplier_total_currency VARCHAR(255),
    change_product_type INT,
    change_type INT,
    order_status INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_order_no (order_no),
    KEY idx_change_id (change_id)
);

CREATE TABLE IF NOT EXISTS order_change_product_details (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    order_no VARCHAR(255),
    change_product_order_no VARCHAR(255),
    biz_no VARCHAR(255),
    change_id VARCHAR(255),
    flight_id VARCHAR(255),
    new_segment_id VARCHAR(255),
    after_product_details LONGTEXT,
    user_change LONGTEXT,
    supplier_change LONGTEXT,
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_change_order_no (change_order_no),
    KEY idx_order_no (order_no),
    KEY idx_change_id (change_id)
);

CREATE TABLE IF NOT EXISTS order_change_history (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    change_order_no VARCHAR(255),
    change_product_order_no VARCHAR(255),
    old_value LONGTEXT,
    new_value LONGTEXT,
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_change_order_no (change_order_no)
);

CREATE TABLE IF NOT EXISTS order_refund (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    refund_order_no VARCHAR(255),
    order_no VARCHAR(255),
    biz_no VARCHAR(255),
    refund_type VARCHAR(255),
    refund_source VARCHAR(255),
    order_status INT,
    gate_way_type VARCHAR(255),
    remark LONGTEXT,
    journey JSON,
    product JSON,
    supplier JSON,
    product_no JSON,
    refund_user DECIMAL(18,2),
    refund_user_currency VARCHAR(255),
    user_deadline DATETIME,
    supplier_deadline DATETIME,
    is_delete INT,
    create_time DATETIME,
    update_time DATETIME,
    create_user VARCHAR(255),
    update_user VARCHAR(255),
    KEY idx_refund_order_no (refund_order_no),
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS order_refund_product (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    refund_order_no VARCHAR(255),
    refund_biz_no VARCHAR(255),
    refund_biz_id VARCHAR(255),
    order_no VARCHAR(255),
    product_order_no VARCHAR(255),
    refund_order_type INT,
    passenger_id VARCHAR(255),
    segment_no VARCHAR(255),
    segment_name VARCHAR(255),
    order_status INT,
    offer_type VARCHAR(255),
    refund_method VARCHAR(255),
    ticket_amount DECIMAL(18,2),
    ticket_currency VARCHAR(255),
    refund_penalty DECIMAL(18,2),
    refund_penalty_currency VARCHAR(255),
    service_fee DECIMAL(18,2),
    service_fee_currency VARCHAR(255),
    refund_amount DECIMAL(18,2),
    refund_amount_currency VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_refund_order_no (refund_order_no),
    KEY idx_refund_biz_id (refund_biz_id),
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS order_refund_ticket (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    refund_order_no VARCHAR(255),
    refund_biz_id VARCHAR(255),
    refund_ticket_no VARCHAR(255),
    supplier VARCHAR(255),
    supplier_order_no VARCHAR(255),
    order_status INT,
    refund_method VARCHAR(255),
    refund_amount DECIMAL(18,2),
    refund_amount_currency VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_refund_order_no (refund_order_no),
    KEY idx_refund_biz_id (refund_biz_id)
);

CREATE TABLE IF NOT EXISTS order_reschedule (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    reschedule_order_no VARCHAR(255),
    order_no VARCHAR(255),
    KEY idx_reschedule_order_no (reschedule_order_no),
    KEY idx_order_no (order_no)
);

CREATE TABLE IF NOT EXISTS order_reschedule_product (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    reschedule_order_no VARCHAR(255),
    product_order_no VARCHAR(255),
    KEY idx_reschedule_order_no (reschedule_order_no)
);

CREATE TABLE IF NOT EXISTS order_reschedule_ticket (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    reschedule_order_no VARCHAR(255),
    supplier_order_no VARCHAR(255),
    KEY idx_reschedule_order_no (reschedule_order_no)
);


-- The reschedule lookup reads order segments by biz_no.
ALTER TABLE order_segment ADD COLUMN IF NOT EXISTS biz_no VARCHAR(255);
