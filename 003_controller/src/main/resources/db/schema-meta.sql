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
